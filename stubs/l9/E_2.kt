// expo-media-library helpers the merged MediaHelpers names; no job runs them.
package l9

object E_2 {
  @JvmStatic fun N(resolver: Any?, uri: Any?, column: String, reader: Any?, selection: String?, args: Array<String>?, continuation: Any?, mask: Int): Any? = null
}
