// Stand-ins for @expo/dom-webview's records: the properties their descriptors read and write.
package expo.modules.webview

class OnMessageEvent : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = webview.bindings.OnMessageEventBinding.descriptor

  var title: String = ""
  var url: String = ""
  var data: String = ""
}

class OnRenderProcessGoneEvent : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = webview.bindings.OnRenderProcessGoneEventBinding.descriptor

  var url: String = ""
  var title: String = ""
  var didCrash: Boolean = false
}

class ScrollToParam : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = webview.bindings.ScrollToParamBinding.descriptor

  var x: Double = 0.0
  var y: Double = 0.0
  var animated: Boolean = false
}

class DomWebViewSource : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = webview.bindings.DomWebViewSourceBinding.descriptor

  var uri: String? = null
}
