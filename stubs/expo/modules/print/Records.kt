// Stand-ins for expo-print's records: the properties their descriptors read and write.
package expo.modules.print

class FilePrintResult : expo.modules.kotlin.records.Record {
  var uri: String = ""
  var numberOfPages: Int = 0
  var base64: String? = null
}
