// Stand-ins for expo-file-system's records: the properties their descriptors read and write.
package expo.modules.filesystem

class FileInfo : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = filesystem.bridge.FileInfoDescriptor.descriptor

  var exists: Boolean = false
  var uri: String? = null
  var md5: String? = null
  var size: Long? = null
  var modificationTime: Long? = null
  var creationTime: Long? = null
}

class WatchOptions : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = filesystem.bridge.WatchOptionsDescriptor.descriptor

  var debounce: Long = 0L
  var events: List<String>? = null
}

class WriteOptions : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = filesystem.bridge.WriteOptionsDescriptor.descriptor

  var encoding: expo.modules.filesystem.EncodingType = expo.modules.filesystem.EncodingType.UTF8
  var append: Boolean = false
}

class DownloadTaskOptions : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = filesystem.bridge.DownloadTaskOptionsDescriptor.descriptor

  var headers: Map<String, String>? = null
}

class WatchEventPayload : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = filesystem.bridge.WatchEventPayloadDescriptor.descriptor

  var type: expo.modules.filesystem.WatchEventType = expo.modules.filesystem.WatchEventType.CREATED
  var path: String = ""
  var isDirectory: Boolean = false
  var nativeEventFlags: Int = 0
  var newPath: String? = null
  var newPathIsDirectory: Boolean? = null
}

class DownloadOptions : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = filesystem.bridge.DownloadOptionsDescriptor.descriptor

  var headers: Map<String, String> = emptyMap()
  var idempotent: Boolean = false
}

enum class EncodingType { UTF8, BASE64 }

enum class WatchEventType { CREATED, MODIFIED, DELETED, RENAMED }
