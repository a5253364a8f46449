// expo-media-library helpers the merged MediaHelpers names; no job runs them.
package x8

object d_2 {
  @JvmStatic fun a(path: String) {}
}
