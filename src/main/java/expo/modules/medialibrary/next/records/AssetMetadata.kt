/*
 * Holds one media asset's metadata as a mutable record with every field marked RecordField. id,
 * mediaType and isFavorite are always present, while the other fields may be null. Introspection
 * returns the shared descriptor from AssetMetadataProperties.
 */
package expo.modules.medialibrary.next.records

import recordproperties.AssetMetadataProperties

import records.RecordField
import records.RecordModel

import introspection.ClassDescriptor
import introspection.Introspectable

import android.net.Uri

import expo.modules.medialibrary.next.objects.wrappers.MediaType

data class AssetMetadata(
  @RecordField
  var id: Uri,
  @RecordField
  var creationTime: Long?,
  @RecordField
  var duration: Long?,
  @RecordField
  var filename: String?,
  @RecordField
  var height: Int?,
  @RecordField
  var width: Int?,
  @RecordField
  var mediaType: MediaType,
  @RecordField
  var modificationTime: Long?,
  @RecordField
  var isFavorite: Boolean
) : RecordModel, Introspectable {
  override fun getIntrospectionData(): ClassDescriptor = AssetMetadataProperties.descriptor
}
