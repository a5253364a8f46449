// expo-media-library helpers the merged MediaHelpers names; no job runs them.
package x8

object c_2 {
  @JvmStatic fun a(mimeType: String?): String = android.os.Environment.DIRECTORY_PICTURES
}
