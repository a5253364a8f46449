/*
 * Exposes postMessage to page JavaScript; when messaging is enabled it posts a type-0 DispatchTask
 * to the web view so onMessage runs on the view's thread, otherwise it only logs.
 */
package webview.bridge;

import android.webkit.JavascriptInterface;

import logging.Logger;

public final class WebBridge {
  public MessagingWebView webView;

  @JavascriptInterface
  public void postMessage(String message) {
    if (webView.getMessagingEnabled()) {
      webView.post(new DispatchTask(this, 0, message));
    } else {
      Logger.log("RNCWebViewBridge", "ReactNativeWebView.postMessage method was called but messaging is disabled. Pass an onMessage handler to the WebView.");
    }
  }
}
