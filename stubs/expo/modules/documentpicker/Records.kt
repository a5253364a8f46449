// Stand-ins for expo-document-picker's records: the properties their descriptors read and write.
package expo.modules.documentpicker

class DocumentPickerOptions : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = documentpicker.DocumentPickerOptionsBinding.descriptor

  var copyToCacheDirectory: Boolean = false
  var type: List<String> = emptyList()
  var multiple: Boolean = false
}

class DocumentPickerResult : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = documentpicker.DocumentPickerResultBinding.descriptor

  var canceled: Boolean = false
  var assets: List<expo.modules.documentpicker.DocumentInfo>? = null
}

class DocumentInfo : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = documentpicker.DocumentInfoBinding.descriptor

  var uri: android.net.Uri = android.net.Uri.EMPTY
  var name: String = ""
  var mimeType: String? = null
  var size: Long? = null
  var lastModified: Long = 0L
}
