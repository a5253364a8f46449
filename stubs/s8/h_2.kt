// Stand-in for expo-media-library's image row.
package s8

class h_2(
  val id: Long, val displayName: String?, val dateTaken: Long?, val dateModified: Long?,
  val width: Int?, val height: Int?, val data: String?, val favorite: Int?,
) {
  companion object {
    @JvmField val i = arrayOf("_id", "_display_name", "datetaken", "date_modified", "width", "height", "_data")
  }
}
