// Stand-in for react-native-webview's WebView subclass: the messages its page posts to JS.
package webview.bridge

import android.content.Context
import android.webkit.WebView

open class MessagingWebView(context: Context) : WebView(context) {
  var messagingEnabled = false

  /** A message the page posted, with the URL it was on; the JS side that hears it is not part of this build. */
  fun onMessage(message: String, url: String?) {}
}
