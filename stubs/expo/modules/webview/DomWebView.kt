// Stand-in for @expo/dom-webview's view: `b` scrolls it as a ScrollToParam says.
package expo.modules.webview

import android.content.Context
import android.webkit.WebView

class DomWebView(context: Context) : WebView(context) {
  companion object {
    @JvmStatic fun a(view: DomWebView) {}

    @JvmStatic fun b(param: ScrollToParam, view: DomWebView) {
      view.scrollTo(param.x.toInt(), param.y.toInt())
    }
  }
}
