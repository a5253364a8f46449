// Stand-in for expo-media-library's sort descriptor.
package expo.modules.medialibrary.next.records

class SortDescriptor(val key: String, val ascending: Boolean) {
  fun toMediaStoreQueryString(): String = "$key ${if (ascending) "ASC" else "DESC"}"
}
