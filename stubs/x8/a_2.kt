// expo-media-library helpers the merged MediaHelpers names; no job runs them.
package x8

object a_2 {
  @JvmStatic fun a(uri: android.net.Uri): expo.modules.medialibrary.next.objects.wrappers.MediaType = expo.modules.medialibrary.next.objects.wrappers.MediaType.UNKNOWN
}
