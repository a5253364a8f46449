/*
 * Immutable record of ten values, nine ints and a list of sizes, with value-based equals, hashCode
 * and toString. Equality and hashing both cover every field, so two instances collide as map keys
 * only when all ten agree.
 */
package app.alarm;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class Metadata {
    public final int stage;

    public final int provider;

    public final int widgetId;

    public final int minWidth;

    public final int minHeight;

    public final int maxWidth;

    public final int maxHeight;

    public final int densityDpi;

    public final int orientation;

    /**
     * Raw List, so its element type is unchecked; equality and hashing defer to the list's own
     * equals and hashCode.
     */
    public final List sizes;

    public Metadata(int stage, int provider, int widgetId, int minWidth, int minHeight, int maxWidth, int maxHeight, int densityDpi, int orientation, List sizes) {
        this.stage = stage;
        this.provider = provider;
        this.widgetId = widgetId;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.densityDpi = densityDpi;
        this.orientation = orientation;
        this.sizes = sizes;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, with sizes rendered by the list's own toString.
        return "Metadata(stage=" + this.stage + ", provider=" + this.provider + ", widgetId=" + this.widgetId + ", minWidth=" + this.minWidth + ", minHeight=" + this.minHeight + ", maxWidth=" + this.maxWidth + ", maxHeight=" + this.maxHeight + ", densityDpi=" + this.densityDpi + ", orientation=" + this.orientation + ", sizes=" + this.sizes + ")";
    }

    @Override
    public int hashCode() {
        // Folds each field in declaration order by multiplying the running result by 31 and adding
        // the next hash; with all ints 0 and an empty sizes list, the ints leave 0 and the empty
        // list's hash of 1 gives a result of 1.
        int result = Integer.hashCode(this.stage);
        result = result * 31 + Integer.hashCode(this.provider);
        result = result * 31 + Integer.hashCode(this.widgetId);
        result = result * 31 + Integer.hashCode(this.minWidth);
        result = result * 31 + Integer.hashCode(this.minHeight);
        result = result * 31 + Integer.hashCode(this.maxWidth);
        result = result * 31 + Integer.hashCode(this.maxHeight);
        result = result * 31 + Integer.hashCode(this.densityDpi);
        result = result * 31 + Integer.hashCode(this.orientation);
        result = result * 31 + this.sizes.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof app.alarm.Metadata)) {
            return false;
        }
        // The int fields are compared one by one in declaration order, returning false at the
        // first difference.
        if (this.stage != ((app.alarm.Metadata)other).stage) {
            return false;
        }
        if (this.provider != ((app.alarm.Metadata)other).provider) {
            return false;
        }
        if (this.widgetId != ((app.alarm.Metadata)other).widgetId) {
            return false;
        }
        if (this.minWidth != ((app.alarm.Metadata)other).minWidth) {
            return false;
        }
        if (this.minHeight != ((app.alarm.Metadata)other).minHeight) {
            return false;
        }
        if (this.maxWidth != ((app.alarm.Metadata)other).maxWidth) {
            return false;
        }
        if (this.maxHeight != ((app.alarm.Metadata)other).maxHeight) {
            return false;
        }
        if (this.densityDpi != ((app.alarm.Metadata)other).densityDpi) {
            return false;
        }
        if (this.orientation != ((app.alarm.Metadata)other).orientation) {
            return false;
        }
        // sizes is compared last with null-safe equality, so two null lists count as equal.
        return Intrinsics.areEqual(this.sizes, ((app.alarm.Metadata)other).sizes);
    }
}
