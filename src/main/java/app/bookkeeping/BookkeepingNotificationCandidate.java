/*
 * Holds one transaction detected from a notification and awaiting review: source app, amount,
 * type, optional account hint, timestamps, and when an overlay was shown for it. It is an
 * immutable value whose equals, hashCode and toString cover all ten fields. Two candidates are
 * equal only when every field, timestamps included, matches.
 */
package app.bookkeeping;

import kotlin.jvm.internal.Intrinsics;

import util.HashUtil;

public final class BookkeepingNotificationCandidate {
    /**
     * Amount in hundredths of the displayed unit. The overlay shows its absolute value, so whether
     * it is income is read from type, not from the sign.
     */
    public final long amountCents;
    public final String accountHint;
    public final String id;
    public final long createdAt;
    public final long occurredAt;
    /**
     * Nullable; a boxed Long, so having no value is distinct from 0.
     */
    public final Long overlayShownAt;
    public final String sourceFingerprint;
    public final String sourceLabel;
    public final String sourcePackage;
    /**
     * The overlay compares this against "income"; any other value gets the other title.
     */
    public final String type;

    public BookkeepingNotificationCandidate(String id, String sourcePackage, String sourceLabel, String type, long amountCents, String accountHint, String sourceFingerprint, long occurredAt, long createdAt, Long overlayShownAt) {
        // Only type and sourceFingerprint are checked for null here; as far as the constructor
        // goes, the other reference fields may be null.
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(sourceFingerprint, "sourceFingerprint");
        this.id = id;
        this.sourcePackage = sourcePackage;
        this.sourceLabel = sourceLabel;
        this.type = type;
        this.amountCents = amountCents;
        this.accountHint = accountHint;
        this.sourceFingerprint = sourceFingerprint;
        this.occurredAt = occurredAt;
        this.createdAt = createdAt;
        this.overlayShownAt = overlayShownAt;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof BookkeepingNotificationCandidate)) return false;
        BookkeepingNotificationCandidate that = (BookkeepingNotificationCandidate) obj;
        if (!Intrinsics.areEqual(this.id, that.id)) return false;
        if (!Intrinsics.areEqual(this.sourcePackage, that.sourcePackage)) return false;
        if (!Intrinsics.areEqual(this.sourceLabel, that.sourceLabel)) return false;
        if (!Intrinsics.areEqual(this.type, that.type)) return false;
        if (this.amountCents != that.amountCents) return false;
        if (!Intrinsics.areEqual(this.accountHint, that.accountHint)) return false;
        if (!Intrinsics.areEqual(this.sourceFingerprint, that.sourceFingerprint)) return false;
        if (this.occurredAt != that.occurredAt) return false;
        if (this.createdAt != that.createdAt) return false;
        // Compared as boxed values, so null equals only null.
        if (!Intrinsics.areEqual(this.overlayShownAt, that.overlayShownAt)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds in all ten fields, the same ones equals compares, so equal candidates get equal
        // hashes. A null accountHint or overlayShownAt contributes 0.
        int hash = HashUtil.mixString(HashUtil.mixString(HashUtil.mixString(this.id.hashCode() * 31, 31, this.sourcePackage), 31, this.sourceLabel), 31, this.type);
        int hashCode = (Long.hashCode(this.amountCents) + hash) * 31;
        int hashCode2 = (Long.hashCode(this.occurredAt) + HashUtil.mixString((hashCode + (accountHint == null ? 0 : accountHint.hashCode())) * 31, 31, this.sourceFingerprint)) * 31;
        int hashCode3 = (Long.hashCode(this.createdAt) + hashCode2) * 31;
        Long shownAt = this.overlayShownAt;
        return hashCode3 + (shownAt != null ? shownAt.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder builder = HashUtil.startBuilder("BookkeepingNotificationCandidate(id=", this.id, ", sourcePackage=", this.sourcePackage, ", sourceLabel=");
        HashUtil.appendAll(builder, this.sourceLabel, ", type=", this.type, ", amountCents=");
        builder.append(this.amountCents);
        builder.append(", accountHint=");
        builder.append(this.accountHint);
        builder.append(", sourceFingerprint=");
        builder.append(this.sourceFingerprint);
        builder.append(", occurredAt=");
        builder.append(this.occurredAt);
        builder.append(", createdAt=");
        builder.append(this.createdAt);
        builder.append(", overlayShownAt=");
        builder.append(this.overlayShownAt);
        builder.append(")");
        return builder.toString();
    }
}
