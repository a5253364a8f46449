/*
 * Bundles, as an immutable value, the column positions for the nine fields that MediaStoreFile
 * carries. Seven positions are plain ints. durationIndex and isFavoriteIndex are nullable
 * Integers, matching the two columns that MediaStoreFile.projection only includes on newer API
 * levels. equals compares all nine; hashCode passes the seven ints through HashUtil.combine and
 * folds the two nullable ones inline.
 */
package app.media2;

import b1.HashUtil;
import kotlin.jvm.internal.Intrinsics;

public final class MediaStoreFileColumnIndexes {
    public final Integer durationIndex;
    public final int displayNameIndex;
    public final int heightIndex;
    public final Integer isFavoriteIndex;
    public final int mediaTypeIndex;
    public final int idIndex;
    public final int widthIndex;
    public final int dateModifiedIndex;
    public final int dateTakenIndex;

    /**
     * Parameter order follows MediaStoreFile.projection: media_type, _id, _display_name,
     * datetaken, date_modified, width, height, duration, is_favorite.
     */
    public MediaStoreFileColumnIndexes(int mediaTypeIndex, int idIndex, int displayNameIndex, int dateTakenIndex, int dateModifiedIndex, int widthIndex, int heightIndex, Integer durationIndex, Integer isFavoriteIndex) {
       this.mediaTypeIndex = mediaTypeIndex;
       this.idIndex = idIndex;
       this.displayNameIndex = displayNameIndex;
       this.dateTakenIndex = dateTakenIndex;
       this.dateModifiedIndex = dateModifiedIndex;
       this.widthIndex = widthIndex;
       this.heightIndex = heightIndex;
       this.durationIndex = durationIndex;
       this.isFavoriteIndex = isFavoriteIndex;
    }

    public boolean equals(Object other) {
       if (this == other) {
          return true;
       } else if (!(other instanceof MediaStoreFileColumnIndexes)) {
          return false;
       } else {
          MediaStoreFileColumnIndexes that = (MediaStoreFileColumnIndexes)other;
          // The seven int positions compare with ==. Only the two boxed ones need the null-safe
          // areEqual, under which two nulls are equal.
          if (this.mediaTypeIndex != that.mediaTypeIndex) {
             return false;
          } else if (this.idIndex != that.idIndex) {
             return false;
          } else if (this.displayNameIndex != that.displayNameIndex) {
             return false;
          } else if (this.dateTakenIndex != that.dateTakenIndex) {
             return false;
          } else if (this.dateModifiedIndex != that.dateModifiedIndex) {
             return false;
          } else if (this.widthIndex != that.widthIndex) {
             return false;
          } else if (this.heightIndex != that.heightIndex) {
             return false;
          } else if (!Intrinsics.areEqual(this.durationIndex, that.durationIndex)) {
             return false;
          } else {
             return Intrinsics.areEqual(this.isFavoriteIndex, that.isFavoriteIndex);
          }
       }
    }

    public int hashCode() {
       int hash = Integer.hashCode(this.mediaTypeIndex) * 31;
       // Each call gets the field, the running hash and the factor 31, starting from the mediaType
       // hash times 31.
       int combined = HashUtil.combine(this.idIndex, hash, 31);
       combined = HashUtil.combine(this.displayNameIndex, combined, 31);
       combined = HashUtil.combine(this.dateTakenIndex, combined, 31);
       combined = HashUtil.combine(this.dateModifiedIndex, combined, 31);
       combined = HashUtil.combine(this.widthIndex, combined, 31);
       combined = HashUtil.combine(this.heightIndex, combined, 31);
       // A null adds 0, as does a duration position of 0, so the two can share a hash while equals
       // still separates them.
       combined = (combined + (this.durationIndex == null ? 0 : this.durationIndex.hashCode())) * 31;
       int result = 0;
       if (this.isFavoriteIndex != null) {
          result = this.isFavoriteIndex.hashCode();
       }

       // isFavoriteIndex is added last, with no trailing *31.
       return combined + result;
    }

    /**
     * The labels drop the Index suffix, so the numbers printed are column positions, not column
     * values.
     */
    public String toString() {
        return "MediaStoreFileColumnIndexes(mediaType=" + this.mediaTypeIndex + ", id=" + this.idIndex + ", displayName=" + this.displayNameIndex + ", dateTaken=" + this.dateTakenIndex + ", dateModified=" + this.dateModifiedIndex + ", width=" + this.widthIndex + ", height=" + this.heightIndex + ", duration=" + this.durationIndex + ", isFavorite=" + this.isFavoriteIndex + ")";
    }
}
