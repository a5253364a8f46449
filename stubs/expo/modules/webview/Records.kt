// Stand-ins for @expo/dom-webview's records: the properties their descriptors read and write.
package expo.modules.webview

class OnMessageEvent : expo.modules.kotlin.records.Record {
  var title: String = ""
  var url: String = ""
  var data: String = ""
}

class OnRenderProcessGoneEvent : expo.modules.kotlin.records.Record {
  var url: String = ""
  var title: String = ""
  var didCrash: Boolean = false
}

class ScrollToParam : expo.modules.kotlin.records.Record {
  var x: Double = 0.0
  var y: Double = 0.0
  var animated: Boolean = false
}

class DomWebViewSource : expo.modules.kotlin.records.Record {
  var uri: String? = null
}
