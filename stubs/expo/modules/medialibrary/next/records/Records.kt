// Stand-ins for expo-media-library's records: the properties their descriptors read and write.
package expo.modules.medialibrary.next.records

class AssetInfo : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = recordproperties.AssetInfoProperties.descriptor

  var id: android.net.Uri = android.net.Uri.EMPTY
  var creationTime: Long? = null
  var duration: Long? = null
  var filename: String = ""
  var height: Int = 0
  var width: Int = 0
  var mediaType: expo.modules.medialibrary.next.objects.wrappers.MediaType = expo.modules.medialibrary.next.objects.wrappers.MediaType.AUDIO
  var modificationTime: Long? = null
  var uri: android.net.Uri = android.net.Uri.EMPTY
  var isFavorite: Boolean = false
}

class Shape : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = recordproperties.ShapeProperties.descriptor

  var width: Int = 0
  var height: Int = 0
}

class Location : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = recordproperties.LocationProperties.descriptor

  var latitude: Double? = null
  var longitude: Double? = null
}

enum class AssetField { CREATION_TIME, MODIFICATION_TIME, MEDIA_TYPE, WIDTH, HEIGHT, DURATION }
