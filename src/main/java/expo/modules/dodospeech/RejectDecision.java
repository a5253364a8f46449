/*
 * Value object carrying a rejection reason, passing the same superclass argument 12 as
 * AllowDecision; equals, hashCode and toString depend only on the reason.
 */
package expo.modules.dodospeech;

import strings.FileNameBuilder;
import kotlin.jvm.internal.Intrinsics;

public final class RejectDecision extends com.bumptech.glide.c_2 {
    public final String reason;

public RejectDecision(
    final String reason
    )
    {
        super(12);

        this.reason = reason;
    }

@Override
public final String toString() {
        return FileNameBuilder.build("Reject(reason=", this.reason, ")");
    }

@Override
public final int hashCode() {
        // Dereferences reason, so it must be non-null here, while equals tolerates null.
        return this.reason.hashCode();
    }

@Override
public final boolean equals(
    final Object obj
    )
    {
        if (this == obj) {
            return true;
        }
		if (!(obj instanceof RejectDecision)) {
            return false;
        }
		final RejectDecision other = (RejectDecision) obj;
        return Intrinsics.areEqual(this.reason, other.reason);
    }
}
