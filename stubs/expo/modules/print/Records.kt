// Stand-ins for expo-print's records: the properties their descriptors read and write.
package expo.modules.print

class PrintOptions : expo.modules.kotlin.records.Record {
  @expo.modules.kotlin.records.Field var html: String? = null
  @expo.modules.kotlin.records.Field var base64: Boolean = false
}

class FilePrintResult : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = app.print.bridge.FilePrintResultAccessor.definition

  var uri: String = ""
  var numberOfPages: Int = 0
  var base64: String? = null
}
