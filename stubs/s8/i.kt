// Stand-in for expo-media-library's video row.
package s8

class i(
  val id: Long, val displayName: String?, val dateTaken: Long?, val dateModified: Long?,
  val width: Int?, val height: Int?, val duration: Long?, val data: String?, val favorite: Int?,
) {
  companion object {
    @JvmField val j = arrayOf("_id", "_display_name", "datetaken", "date_modified", "width", "height", "duration", "_data")
  }
}
