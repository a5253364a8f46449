// expo-media-library helpers the merged MediaHelpers names; no job runs them.
package m8

object j {
  @JvmField val r: Any? = null
}
