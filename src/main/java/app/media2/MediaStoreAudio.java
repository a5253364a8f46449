/*
 * Holds one audio row from MediaStore as an immutable value, plus the static column list used to
 * request such rows. projection is built once when the class loads, reading the device API level a
 * single time, so it has 6 columns below API 30 and 7 from API 30 on. equals compares all seven
 * fields, and hashCode folds the same seven with a factor of 31, so objects that are equal always
 * share a hash.
 */
package app.media2;

import android.os.Build;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import java.util.List;

public final class MediaStoreAudio {
    /**
     * One array, shared by every user of the class. _data comes before duration here, while the
     * constructor takes duration before data, so columns cannot be mapped to arguments by position
     * alone.
     */
    public static final String[] projection;
    public final Long dateModified;
    public final Long dateTaken;
    public final Long duration;
    public final String data;
    public final String displayName;
    public final Integer isFavorite;
    /**
     * The only primitive field, so it is never null; each boxed field may be null.
     */
    public final long id;

    // MediaStore columns to query; "is_favorite" only exists from API 30 on.
    static {
        List builder = CollectionsKt.createListBuilder();
        builder.add("_id");
        builder.add("_display_name");
        builder.add("datetaken");
        builder.add("date_modified");
        builder.add("_data");
        builder.add("duration");
        if (Build.VERSION.SDK_INT >= 30) {
            builder.add("is_favorite");
        }
        projection = (String[]) CollectionsKt.build(builder).toArray(new String[0]);
    }

    public MediaStoreAudio(long id, String displayName, Long dateTaken, Long dateModified, Long duration, String data, Integer isFavorite) {
        this.id = id;
        this.displayName = displayName;
        this.dateTaken = dateTaken;
        this.dateModified = dateModified;
        this.duration = duration;
        this.data = data;
        this.isFavorite = isFavorite;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MediaStoreAudio)) {
            return false;
        } else {
            MediaStoreAudio that = (MediaStoreAudio) other;
            // A differing id returns false before any boxed field is compared. With the same id, a
            // change in any other field, such as dateModified or isFavorite, still makes the rows
            // unequal.
            if (this.id != that.id) {
                return false;
            } else if (!Intrinsics.areEqual(this.displayName, that.displayName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.dateTaken, that.dateTaken)) {
                return false;
            } else if (!Intrinsics.areEqual(this.dateModified, that.dateModified)) {
                return false;
            } else if (!Intrinsics.areEqual(this.duration, that.duration)) {
                return false;
            } else if (!Intrinsics.areEqual(this.data, that.data)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.isFavorite, that.isFavorite);
            }
        }
    }

    public int hashCode() {
        // Example: id 5 with every nullable field null gives 155, 4805, 148955, 4617605 and
        // 143145755. The next *31 wraps 4437518405 to 142551109, which is returned unchanged.
        int hash = Long.hashCode(this.id) * 31;
        int result = 0;
        int fieldHash;
        // A null field adds 0, the same as a value whose hash is 0, so such rows can share a hash
        // while equals still tells them apart.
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
        if (this.duration == null) {
            fieldHash = 0;
        } else {
            fieldHash = this.duration.hashCode();
        }

        hash = (hash + fieldHash) * 31;
        if (this.data == null) {
            fieldHash = 0;
        } else {
            fieldHash = this.data.hashCode();
        }

        hash = (hash + fieldHash) * 31;
        if (this.isFavorite != null) {
            result = this.isFavorite.hashCode();
        }

        return hash + result;
    }

    public String toString() {
       return "MediaStoreAudio(id=" + this.id + ", displayName=" + this.displayName + ", dateTaken=" + this.dateTaken + ", dateModified=" + this.dateModified + ", duration=" + this.duration + ", data=" + this.data + ", isFavorite=" + this.isFavorite + ")";
    }

}
