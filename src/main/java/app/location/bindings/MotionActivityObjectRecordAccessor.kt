/*
 * Exposes the two properties of a MotionActivityObjectRecord, its activities and its timestamp, by
 * position, and describes them in a ClassDescriptor. The activities entry links to
 * MotionActivitiesRecordAccessor's descriptor, which in turn links to the state-record descriptor,
 * so one descriptor reaches three levels of records. Both properties are non-null in the casts and
 * in the declared types.
 */
package app.location.bindings

import annotations.AnnotationDescriptor
import app.descriptors.ClassDescriptor
import app.descriptors.DescriptorConstants
import app.descriptors.PropertyAccessor
import app.descriptors.PropertyDescriptor
import app.descriptors.TypeFactories
import app.records.ReadAccess
import expo.modules.location.records.MotionActivitiesRecord
import expo.modules.location.records.MotionActivityObjectRecord
import markers.RecordMarker
import modes.AnnotationMode

/** Index-based property access and descriptor for [MotionActivityObjectRecord]. */
object MotionActivityObjectRecordAccessor : PropertyAccessor {
  /**
   * Index 0 returns the nested MotionActivitiesRecord object itself, and index 1 returns the
   * timestamp boxed as Any.
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? = when (index) {
    0 -> (obj as MotionActivityObjectRecord).activities
    1 -> (obj as MotionActivityObjectRecord).timestamp
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  override fun `__pika$PropertySet`(obj: Any, index: Int, value: Any?) {
    when (index) {
      0 -> (obj as MotionActivityObjectRecord).activities = value as MotionActivitiesRecord
      // The value must already be a Double, because the cast does not convert. An Int or Long
      // fails even though it is numeric, and null fails as well.
      1 -> (obj as MotionActivityObjectRecord).timestamp = value as Double
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * Initialising this descriptor first initialises MotionActivitiesRecordAccessor and then
   * MotionActivityStateRecordAccessor through the nested descriptor references.
   */
  @JvmField
  val motionActivityObjectRecordDescriptor = ClassDescriptor(
    clazz = MotionActivityObjectRecord::class.java,
    annotations = arrayOf(AnnotationDescriptor(RecordMarker::class.java, 16, AnnotationMode.DEFAULT)),
    properties = arrayOf(
      PropertyDescriptor(
        name = "activities",
        accessAnnots = arrayOf(AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationMode.DEFAULT)),
        type = TypeFactories.objectType(MotionActivitiesRecord::class.java, optional = false, MotionActivitiesRecordAccessor.motionActivitiesRecordDescriptor),
        index = 0,
        accessor = MotionActivityObjectRecordAccessor,
      ),
      PropertyDescriptor(
        name = "timestamp",
        accessAnnots = arrayOf(AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationMode.DEFAULT)),
        type = TypeFactories.double,
        index = 1,
        accessor = MotionActivityObjectRecordAccessor,
      ),
    ),
    primaryCtorParams = DescriptorConstants.defaultParams,
  )
}
