/*
 * Immutable record of one reminder: an id, a title, a body and four numeric values, with
 * value-based equals, hashCode and toString over all seven fields. copy builds a new instance that
 * keeps the id, dueAt, lastAttemptAt and attempts. It chooses title and body according to a bit
 * mask and takes activeSince from its argument.
 */
package app.overlay;

import util.HashUtil;
import kotlin.jvm.internal.Intrinsics;

public final class ReminderCandidate {
    public final String reminderId;
    public final String title;
    public final String body;
    public final long dueAt;
    public final long lastAttemptAt;
    public final int attempts;
    public final long activeSince;

    /**
     * Only the three strings are null-checked. The longs and attempts are stored without range
     * checks, so zero or negative values pass through.
     */
    public ReminderCandidate(String reminderId, String title, String body, long dueAt, long lastAttemptAt, int attempts, long activeSince) {
        Intrinsics.checkNotNullParameter(reminderId, "reminderId");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(body, "body");
        this.reminderId = reminderId;
        this.title = title;
        this.body = body;
        this.dueAt = dueAt;
        this.lastAttemptAt = lastAttemptAt;
        this.attempts = attempts;
        this.activeSince = activeSince;
    }

    /**
     * Bit 2 of mask keeps the source title and bit 4 keeps the source body; when a bit is clear,
     * the argument is used instead. activeSince has no bit and always comes from the argument. For
     * example, mask 6 keeps both texts and changes only activeSince, while mask 0 replaces title,
     * body and activeSince.
     */
    public static ReminderCandidate copy(ReminderCandidate reminderCandidate, String title, String body, long activeSince, int mask) {
        String reminderId = reminderCandidate.reminderId;
        String newTitle = (mask & 2) != 0 ? reminderCandidate.title : title;
        String newBody = (mask & 4) != 0 ? reminderCandidate.body : body;
        long dueAt = reminderCandidate.dueAt;
        long lastAttemptAt = reminderCandidate.lastAttemptAt;
        int attempts = reminderCandidate.attempts;
        reminderCandidate.getClass();
        Intrinsics.checkNotNullParameter(reminderId, "reminderId");
        // When a mask bit is clear, a null argument title or body throws here and is never stored.
        Intrinsics.checkNotNullParameter(newTitle, "title");
        Intrinsics.checkNotNullParameter(newBody, "body");
        return new ReminderCandidate(reminderId, newTitle, newBody, dueAt, lastAttemptAt, attempts, activeSince);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReminderCandidate)) {
            return false;
        }
        ReminderCandidate reminderCandidate = (ReminderCandidate) other;
        // Strings compare by content and numbers by value, and all seven fields must match.
        if (!Intrinsics.areEqual(this.reminderId, reminderCandidate.reminderId) || !Intrinsics.areEqual(this.title, reminderCandidate.title) || !Intrinsics.areEqual(this.body, reminderCandidate.body) || this.dueAt != reminderCandidate.dueAt || this.lastAttemptAt != reminderCandidate.lastAttemptAt || this.attempts != reminderCandidate.attempts || this.activeSince != reminderCandidate.activeSince) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the same seven fields in declaration order with multiplier 31 through the HashUtil
        // helpers, so equal candidates get equal hashes.
        return Long.hashCode(this.activeSince) + HashUtil.mixInt(this.attempts, (Long.hashCode(this.lastAttemptAt) + ((Long.hashCode(this.dueAt) + HashUtil.mixString(HashUtil.mixString(this.reminderId.hashCode() * 31, 31, this.title), 31, this.body)) * 31)) * 31, 31);
    }

    @Override
    public final String toString() {
        // The printed label starts with Candidate( rather than the full class name.
        StringBuilder startBuilder = HashUtil.startBuilder("Candidate(reminderId=", this.reminderId, ", title=", this.title, ", body=");
        startBuilder.append(this.body);
        startBuilder.append(", dueAt=");
        startBuilder.append(this.dueAt);
        startBuilder.append(", lastAttemptAt=");
        startBuilder.append(this.lastAttemptAt);
        startBuilder.append(", attempts=");
        startBuilder.append(this.attempts);
        startBuilder.append(", activeSince=");
        startBuilder.append(this.activeSince);
        startBuilder.append(")");
        return startBuilder.toString();
    }
}
