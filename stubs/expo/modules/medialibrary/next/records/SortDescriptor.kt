// Stand-in for expo-media-library's sort descriptor record.
package expo.modules.medialibrary.next.records

class SortDescriptor : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = recordproperties.SortDescriptorProperties.descriptor

  var key: AssetField = AssetField.CREATION_TIME
  var ascending: Boolean? = null

  fun toMediaStoreQueryString(): String =
    "${key.name.lowercase()} ${if (ascending == false) "DESC" else "ASC"}"
}
