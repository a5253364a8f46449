// Stand-ins for expo-file-system (legacy API)'s records: the properties their descriptors read and write.
package expo.modules.filesystem.legacy

class DeletingOptions : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = app.filesystem.options.DeletingOptionsBridge.descriptor

  var idempotent: Boolean = false
}

class WritingOptions : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = app.filesystem.options.WritingOptionsBridge.descriptor

  var encoding: expo.modules.filesystem.legacy.EncodingType = expo.modules.filesystem.legacy.EncodingType.UTF8
  var append: Boolean = false
}

class DownloadOptionsLegacy : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = app.filesystem.options.DownloadOptionsBridge.descriptor

  var md5: Boolean = false
  var cache: Boolean? = null
  var headers: Map<String, String>? = null
  var sessionType: expo.modules.filesystem.legacy.SessionType = expo.modules.filesystem.legacy.SessionType.BACKGROUND
}

enum class EncodingType { UTF8, BASE64 }

enum class SessionType { BACKGROUND, FOREGROUND }
