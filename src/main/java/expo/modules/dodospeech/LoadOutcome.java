/*
 * Immutable result of a load attempt, holding whether it loaded, the speaker count, sample rate
 * and a message; equality and hashing use all four fields.
 */
package expo.modules.dodospeech;

import kotlin.jvm.internal.Intrinsics;

public final class LoadOutcome {
    public final boolean loaded;
    public final int speakerCount;
	public final int sampleRate;
    public final String message;

/**
 * Parameters take loaded last, unlike the field order, so callers pass counts and message first.
 */
public LoadOutcome(
    final int speakerCount,
    final int sampleRate,
    final String message,
    final boolean loaded
    )
    {
		this.loaded = loaded;
        this.speakerCount = speakerCount;
		this.sampleRate = sampleRate;
        this.message = message;
	}

@Override
public final String toString() {
        return "LoadOutcome(loaded=" + this.loaded + ", speakerCount=" + this.speakerCount + ", sampleRate="
            + this.sampleRate + ", message=" + this.message + ")";
    }

@Override
public final int hashCode() {
        // Combines the fields with the usual multiply-by-31 chain; a null message contributes 0.
        return ((Boolean.hashCode(this.loaded) * 31 + this.speakerCount) * 31 + this.sampleRate) * 31
            + (message == null ? 0 : message.hashCode());
    }

@Override
public final boolean equals(
    final Object obj
    )
    {
        if (this == obj) {
            return true;
        }
		if (!(obj instanceof LoadOutcome)) {
            return false;
        }
		final LoadOutcome other = (LoadOutcome) obj;
        // message is compared with a null-tolerant check, so two outcomes with null messages and
        // equal numbers are equal.
        return this.loaded == other.loaded && this.speakerCount == other.speakerCount && this.sampleRate
            == other.sampleRate && Intrinsics.areEqual(this.message, other.message);
    }
}
