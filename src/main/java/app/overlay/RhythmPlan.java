/*
 * Holds an immutable record of one plan: an id, book and channel ids, an hour and minute, a day
 * offset and an enabled-at value. The record is compared, hashed and printed field by field. The
 * constructor checks only id for null.
 */
package app.overlay;

import kotlin.jvm.internal.Intrinsics;

public final class RhythmPlan {
    public final String id;
    public final String bookId;
    public final String channelId;
    public final int hour;
    public final int minute;
    public final int dayOffset;
    public final long enabledAt;

    public RhythmPlan(String id, String bookId, String channelId, int hour, int minute, int dayOffset, long enabledAt) {
        // A null id throws here, before any field is assigned.
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
        this.bookId = bookId;
        this.channelId = channelId;
        this.hour = hour;
        this.minute = minute;
        this.dayOffset = dayOffset;
        this.enabledAt = enabledAt;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RhythmPlan)) return false;
        RhythmPlan boxed2 = (RhythmPlan) other;
        if (!Intrinsics.areEqual(this.id, boxed2.id)) return false;
        if (!Intrinsics.areEqual(this.bookId, boxed2.bookId)) return false;
        if (!Intrinsics.areEqual(this.channelId, boxed2.channelId)) return false;
        // Primitive fields are compared directly with !=, so enabledAt must match to the exact
        // long value.
        if (this.hour != boxed2.hour) return false;
        if (this.minute != boxed2.minute) return false;
        if (this.dayOffset != boxed2.dayOffset) return false;
        if (this.enabledAt != boxed2.enabledAt) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hash = this.id.hashCode();
        // hashCode requires bookId and channelId to be non-null, since both are dereferenced here.
        hash = 31 * hash + this.bookId.hashCode();
        hash = 31 * hash + this.channelId.hashCode();
        hash = 31 * hash + Integer.hashCode(this.hour);
        hash = 31 * hash + Integer.hashCode(this.minute);
        hash = 31 * hash + Integer.hashCode(this.dayOffset);
        // Long.hashCode folds the upper and lower 32 bits of enabledAt together with XOR before it
        // is mixed in.
        hash = 31 * hash + Long.hashCode(this.enabledAt);
        return hash;
    }

    @Override
    public String toString() {
        // The string form is prefixed Plan, not RhythmPlan.
        return "Plan(id=" + this.id + ", bookId=" + this.bookId + ", channelId=" + this.channelId + ", hour=" + this.hour + ", minute=" + this.minute + ", dayOffset=" + this.dayOffset + ", enabledAt=" + this.enabledAt + ")";
    }
}
