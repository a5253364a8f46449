// expo-media-library helpers the merged MediaHelpers names; no job runs them.
package m3

object d_2 {
  @JvmStatic fun a(resolver: android.content.ContentResolver, uri: android.net.Uri, values: android.content.ContentValues): Int = resolver.update(uri, values, null)
}
