// Stand-in for react-native-webview's logger: one warning line to Android's log.
package logging

object Logger {
  @JvmStatic fun log(tag: String, message: String) {
    android.util.Log.w(tag, message)
  }
}
