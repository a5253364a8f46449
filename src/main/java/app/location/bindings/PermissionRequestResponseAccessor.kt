/*
 * Lets generic code read and write the five fields of a PermissionRequestResponse by position 0 to
 * 4, and publishes a ClassDescriptor giving each field's name, type and position. Each
 * PropertyDescriptor names this object as its accessor, so a caller resolves a name to an index
 * through the descriptor and then calls the getter or setter. Only granted is non-null, and the
 * other four fields accept null in both the casts and the declared types.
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
import expo.modules.location.records.PermissionRequestResponse
import markers.RecordMarker
import modes.AnnotationMode

/** Index-based property access and descriptor for [PermissionRequestResponse]. */
object PermissionRequestResponseAccessor : PropertyAccessor {
  /**
   * For example, index 2 returns granted boxed as a Boolean, and index 4 returns the android
   * details object, or null when that field is unset.
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? = when (index) {
    0 -> (obj as PermissionRequestResponse).canAskAgain
    1 -> (obj as PermissionRequestResponse).expires
    2 -> (obj as PermissionRequestResponse).granted
    3 -> (obj as PermissionRequestResponse).status
    4 -> (obj as PermissionRequestResponse).android
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  override fun `__pika$PropertySet`(obj: Any, index: Int, value: Any?) {
    when (index) {
      // Indices 0, 1, 3 and 4 take nullable casts, so null clears those fields. Index 2 casts to
      // non-null Boolean, so a null granted fails the cast.
      0 -> (obj as PermissionRequestResponse).canAskAgain = value as Boolean?
      1 -> (obj as PermissionRequestResponse).expires = value as String?
      2 -> (obj as PermissionRequestResponse).granted = value as Boolean
      // status is cast as a String, so a caller must pass text, and any other value type fails the
      // cast.
      3 -> (obj as PermissionRequestResponse).status = value as String?
      4 -> (obj as PermissionRequestResponse).android = value as PermissionDetailsLocationAndroid?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * The type entries mirror the casts: boolean only for granted, and nullable types everywhere
   * else. The android entry passes optional = true and a null nested descriptor.
   */
  @JvmField
  val permissionRequestResponseDescriptor = ClassDescriptor(
    clazz = PermissionRequestResponse::class.java,
    annotations = arrayOf(AnnotationDescriptor(RecordMarker::class.java, 16, AnnotationMode.DEFAULT)),
    properties = arrayOf(
      PropertyDescriptor(
        name = "canAskAgain",
        accessAnnots = arrayOf(AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationMode.DEFAULT)),
        type = TypeFactories.nullableBoolean,
        index = 0,
        accessor = PermissionRequestResponseAccessor,
      ),
      PropertyDescriptor(
        name = "expires",
        accessAnnots = arrayOf(AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationMode.DEFAULT)),
        type = TypeFactories.nullableString,
        index = 1,
        accessor = PermissionRequestResponseAccessor,
      ),
      PropertyDescriptor(
        name = "granted",
        accessAnnots = arrayOf(AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationMode.DEFAULT)),
        type = TypeFactories.boolean,
        index = 2,
        accessor = PermissionRequestResponseAccessor,
      ),
      PropertyDescriptor(
        name = "status",
        accessAnnots = arrayOf(AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationMode.DEFAULT)),
        type = TypeFactories.nullableString,
        index = 3,
        accessor = PermissionRequestResponseAccessor,
      ),
      PropertyDescriptor(
        name = "android",
        accessAnnots = arrayOf(AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationMode.DEFAULT)),
        type = TypeFactories.objectType(PermissionDetailsLocationAndroid::class.java, optional = true, null),
        index = 4,
        accessor = PermissionRequestResponseAccessor,
      ),
    ),
    primaryCtorParams = DescriptorConstants.defaultParams,
  )
}
