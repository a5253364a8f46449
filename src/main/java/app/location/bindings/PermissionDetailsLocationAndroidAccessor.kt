/*
 * Gives positional access to the single accuracy property of a PermissionDetailsLocationAndroid
 * and describes it in a ClassDescriptor. The only valid index is 0, and any other index throws.
 */
package app.location.bindings

import annotations.AnnotationDescriptor
import app.descriptors.ClassDescriptor
import app.descriptors.DescriptorConstants
import app.descriptors.PropertyAccessor
import app.descriptors.PropertyDescriptor
import app.descriptors.TypeFactories
import app.records.ReadAccess
import expo.modules.location.records.PermissionDetailsLocationAndroid
import markers.RecordMarker
import modes.AnnotationMode

/** Index-based property access and descriptor for [PermissionDetailsLocationAndroid]. */
object PermissionDetailsLocationAndroidAccessor : PropertyAccessor {
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? = when (index) {
    0 -> (obj as PermissionDetailsLocationAndroid).accuracy
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  /**
   * The non-null String cast makes null fail, so accuracy cannot be cleared through this setter.
   */
  override fun `__pika$PropertySet`(obj: Any, index: Int, value: Any?) {
    when (index) {
      0 -> (obj as PermissionDetailsLocationAndroid).accuracy = value as String
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * The single entry uses the non-null string type at index 0, matching both when branches above.
   */
  @JvmField
  val permissionDetailsLocationAndroidDescriptor = ClassDescriptor(
    clazz = PermissionDetailsLocationAndroid::class.java,
    annotations = arrayOf(AnnotationDescriptor(RecordMarker::class.java, 16, AnnotationMode.DEFAULT)),
    properties = arrayOf(
      PropertyDescriptor(
        name = "accuracy",
        accessAnnots = arrayOf(AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationMode.DEFAULT)),
        type = TypeFactories.string,
        index = 0,
        accessor = PermissionDetailsLocationAndroidAccessor,
      ),
    ),
    primaryCtorParams = DescriptorConstants.defaultParams,
  )
}
