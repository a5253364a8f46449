/*
 * Immutable record of a keyboard animation start, holding height, progress, duration and target,
 * with value equality over all four.
 */
package app.keyboard;

import util.HashUtil;

public final class PendingKeyboardStartEvent {
    public final double keyboardHeight;
    public final double progress;
    public final int duration;
    public final int target;

    public PendingKeyboardStartEvent(double keyboardHeight, double progress, int duration, int target) {
        this.keyboardHeight = keyboardHeight;
        this.progress = progress;
        this.duration = duration;
        this.target = target;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PendingKeyboardStartEvent)) return false;
        PendingKeyboardStartEvent that = (PendingKeyboardStartEvent) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Double.hashCode, so equal events hash alike.
        return Double.compare(this.keyboardHeight, that.keyboardHeight) == 0
            && Double.compare(this.progress, that.progress) == 0
            && this.duration == that.duration
            && this.target == that.target;
    }

    @Override
    public final int hashCode() {
        // Combines the four fields in declaration order, hashing the doubles by bit pattern just
        // as equals compares them.
        int hash = Double.hashCode(this.keyboardHeight);
        int hash2 = Double.hashCode(this.progress) + (hash * 31);
        int e = HashUtil.mixInt(this.duration, hash2 * 31, 31);
        return Integer.hashCode(this.target) + e;
    }

    @Override
    public final String toString() {
        return "PendingKeyboardStartEvent(keyboardHeight=" + this.keyboardHeight + ", progress=" + this.progress + ", duration=" + this.duration + ", target=" + this.target + ")";
    }
}
