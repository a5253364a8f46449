/*
 * Holds one row from the MediaStore files table as an immutable value, including a mediaType code,
 * together with the static column list for querying it. projection is built once at class load: 7
 * columns below API 29, 8 on API 29 and 9 from API 30 on. MediaStoreFileColumnIndexes stores
 * positions for the same nine columns, with duration and is_favorite as its nullable pair. equals
 * compares all nine fields, and hashCode folds the same nine with a factor of 31.
 */
package app.media2;

import android.os.Build;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import java.util.List;

public final class MediaStoreFile {
    /**
     * The list starts with media_type, while the constructor takes id first and mediaType eighth,
     * so column order and argument order differ.
     */
    public static final String[] projection;
    public final Long dateModified;
    public final Long dateTaken;
    public final String displayName;
    public final Long duration;
    public final Integer height;
    public final Integer isFavorite;
    public final long id;
    /**
     * Stored as a raw boxed code; nothing in this class reads or checks its value.
     */
    public final Integer mediaType;
    public final Integer width;

    // MediaStore columns to query; "duration" needs API 29, "is_favorite" API 30.
    static {
        List builder = CollectionsKt.createListBuilder();
        builder.add("media_type");
        builder.add("_id");
        builder.add("_display_name");
        builder.add("datetaken");
        builder.add("date_modified");
        builder.add("width");
        builder.add("height");
        // Read once so both checks see the same level. The two checks are independent, so API 30
        // and above gets duration followed by is_favorite.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 29) {
            builder.add("duration");
        }
        if (sdkInt >= 30) {
            builder.add("is_favorite");
        }
        projection = (String[]) CollectionsKt.build(builder).toArray(new String[0]);
    }

    public MediaStoreFile(long id, String displayName, Long dateTaken, Long dateModified, Integer width, Integer height, Long duration, Integer mediaType, Integer isFavorite) {
        this.id = id;
        this.displayName = displayName;
        this.dateTaken = dateTaken;
        this.dateModified = dateModified;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.mediaType = mediaType;
        this.isFavorite = isFavorite;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MediaStoreFile)) {
            return false;
        } else {
            MediaStoreFile that = (MediaStoreFile) other;
            // The order of checks only decides how early a mismatch returns. A row with the same
            // id but a different mediaType or width is still unequal.
            if (this.id != that.id) {
                return false;
            } else if (!Intrinsics.areEqual(this.displayName, that.displayName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.dateTaken, that.dateTaken)) {
                return false;
            } else if (!Intrinsics.areEqual(this.dateModified, that.dateModified)) {
                return false;
            } else if (!Intrinsics.areEqual(this.width, that.width)) {
                return false;
            } else if (!Intrinsics.areEqual(this.height, that.height)) {
                return false;
            } else if (!Intrinsics.areEqual(this.duration, that.duration)) {
                return false;
            } else if (!Intrinsics.areEqual(this.mediaType, that.mediaType)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.isFavorite, that.isFavorite);
            }
        }
    }

    public int hashCode() {
        // Example: id 1 with every nullable field null gives 31, 961, 29791, 923521, 28629151 and
        // 887503681. It then wraps to 1742810335 and to -1809376066... correction: to -1807454463,
        // which is returned; negative hashes are normal.
        int hash = Long.hashCode(this.id) * 31;
        int result = 0;
        int fieldHash;
        // A null field adds 0, so null and a zero width or height hash alike, while equals still
        // tells them apart.
        if (this.displayName == null) {
            fieldHash = 0;
        } else {
            fieldHash = this.displayName.hashCode();
        }

        hash = (hash + fieldHash) * 31;
        if (this.dateTaken == null) {
            fieldHash = 0;
        } else {
            fieldHash = this.dateTaken.hashCode();
        }

        hash = (hash + fieldHash) * 31;
        if (this.dateModified == null) {
            fieldHash = 0;
        } else {
            fieldHash = this.dateModified.hashCode();
        }

        hash = (hash + fieldHash) * 31;
        if (this.width == null) {
            fieldHash = 0;
        } else {
            fieldHash = this.width.hashCode();
        }

        hash = (hash + fieldHash) * 31;
        if (this.height == null) {
            fieldHash = 0;
        } else {
            fieldHash = this.height.hashCode();
        }

        hash = (hash + fieldHash) * 31;
        if (this.duration == null) {
            fieldHash = 0;
        } else {
            fieldHash = this.duration.hashCode();
        }

        hash = (hash + fieldHash) * 31;
        if (this.mediaType == null) {
            fieldHash = 0;
        } else {
            fieldHash = this.mediaType.hashCode();
        }

        hash = (hash + fieldHash) * 31;
        // isFavorite is added last, with no trailing *31.
        if (this.isFavorite != null) {
            result = this.isFavorite.hashCode();
        }

        return hash + result;
    }

    public String toString() {
        return "MediaStoreFile(id=" + this.id + ", displayName=" + this.displayName + ", dateTaken=" + this.dateTaken + ", dateModified=" + this.dateModified + ", width=" + this.width + ", height=" + this.height + ", duration=" + this.duration + ", mediaType=" + this.mediaType + ", isFavorite=" + this.isFavorite + ")";
    }

}
