/*
 * Reads and writes the detected flag and the confidence of a MotionActivityStateRecord by position
 * 0 or 1, and publishes the matching ClassDescriptor. Other activity descriptors embed this one
 * for each of their slots. Both properties are non-null.
 */
package app.location.bindings

import annotations.AnnotationDescriptor
import app.descriptors.ClassDescriptor
import app.descriptors.DescriptorConstants
import app.descriptors.PropertyAccessor
import app.descriptors.PropertyDescriptor
import app.descriptors.TypeFactories
import app.records.ReadAccess
import expo.modules.location.records.MotionActivityConfidence
import expo.modules.location.records.MotionActivityStateRecord
import markers.RecordMarker
import modes.AnnotationMode

/** Index-based property access and descriptor for [MotionActivityStateRecord]. */
object MotionActivityStateRecordAccessor : PropertyAccessor {
  /**
   * A null or wrongly typed obj fails the cast, and an index other than 0 or 1 throws
   * IndexOutOfBoundsException naming the index.
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? = when (index) {
    0 -> (obj as MotionActivityStateRecord).detected
    1 -> (obj as MotionActivityStateRecord).confidence
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  override fun `__pika$PropertySet`(obj: Any, index: Int, value: Any?) {
    when (index) {
      // Both casts are non-null, so null fails for either index, and index 0 accepts only a
      // Boolean.
      0 -> (obj as MotionActivityStateRecord).detected = value as Boolean
      1 -> (obj as MotionActivityStateRecord).confidence = value as MotionActivityConfidence
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * confidence is described by its class and optional = false, with null passed for the nested
   * descriptor, so no further property layout is attached to it here.
   */
  @JvmField
  val motionActivityStateRecordDescriptor = ClassDescriptor(
    clazz = MotionActivityStateRecord::class.java,
    annotations = arrayOf(AnnotationDescriptor(RecordMarker::class.java, 16, AnnotationMode.DEFAULT)),
    properties = arrayOf(
      PropertyDescriptor(
        name = "detected",
        accessAnnots = arrayOf(AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationMode.DEFAULT)),
        type = TypeFactories.boolean,
        index = 0,
        accessor = MotionActivityStateRecordAccessor,
      ),
      PropertyDescriptor(
        name = "confidence",
        accessAnnots = arrayOf(AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationMode.DEFAULT)),
        type = TypeFactories.objectType(MotionActivityConfidence::class.java, optional = false, null),
        index = 1,
        accessor = MotionActivityStateRecordAccessor,
      ),
    ),
    primaryCtorParams = DescriptorConstants.defaultParams,
  )
}
