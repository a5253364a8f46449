/*
 * Value object carrying a relative path, passing 12 to its superclass constructor; equality,
 * hashing and its Allow(relativePath=...) text depend only on that path.
 */
package expo.modules.dodospeech;

import strings.FileNameBuilder;
import kotlin.jvm.internal.Intrinsics;

public final class AllowDecision extends com.bumptech.glide.c_2 {
    public final String relativePath;

public AllowDecision(
    final String relativePath
    )
    {
        super(12);

        this.relativePath = relativePath;
    }

@Override
public final String toString() {
        return FileNameBuilder.build("Allow(relativePath=", this.relativePath, ")");
    }

@Override
public final int hashCode() {
        // relativePath must be non-null for hashing, although equals compares it with a
        // null-tolerant check.
        return this.relativePath.hashCode();
    }

@Override
public final boolean equals(
    final Object obj
    )
    {
        if (this == obj) {
            return true;
        }
		// instanceof also rejects null, so equals(null) is false.
		if (!(obj instanceof AllowDecision)) {
            return false;
        }
		final AllowDecision other = (AllowDecision) obj;
        return Intrinsics.areEqual(this.relativePath, other.relativePath);
    }
}
