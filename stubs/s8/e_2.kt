// Stand-in for expo-media-library's audio row.
package s8

class e_2(
  val id: Long, val displayName: String?, val dateTaken: Long?, val dateModified: Long?,
  val duration: Long?, val data: String?, val favorite: Int?,
) {
  companion object {
    @JvmField val h = arrayOf("_id", "_display_name", "datetaken", "date_modified", "duration", "_data")
  }
}
