/*
 * Maps the six activity slots of a MotionActivitiesRecord to positions 0 to 5 for generic reads
 * and writes, and describes each slot in a ClassDescriptor. Every slot holds a non-null
 * MotionActivityStateRecord. The descriptor links each slot to
 * motionActivityStateRecordDescriptor, so code walking this descriptor can descend into the nested
 * record's own properties. The getter and setter use the same positions as the descriptor's index
 * fields, and each PropertyDescriptor points back at this object to perform the access.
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
import expo.modules.location.records.MotionActivityStateRecord
import markers.RecordMarker
import modes.AnnotationMode

/** Index-based property access and descriptor for [MotionActivitiesRecord]. */
object MotionActivitiesRecordAccessor : PropertyAccessor {
  /**
   * The getter returns the stored MotionActivityStateRecord itself, not a copy of its fields. A
   * caller that changes the returned record changes the state held by obj.
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? = when (index) {
    0 -> (obj as MotionActivitiesRecord).automotive
    1 -> (obj as MotionActivitiesRecord).cycling
    2 -> (obj as MotionActivitiesRecord).running
    3 -> (obj as MotionActivitiesRecord).walking
    4 -> (obj as MotionActivitiesRecord).stationary
    // Here "unknown" is an ordinary property at position 5, not a fallback. An unrecognised index
    // such as 6 reaches the else branch and throws instead of landing here.
    5 -> (obj as MotionActivitiesRecord).unknown
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  /**
   * Every slot is cast to the non-null MotionActivityStateRecord, so passing null for any index
   * fails the cast rather than clearing the slot.
   */
  override fun `__pika$PropertySet`(obj: Any, index: Int, value: Any?) {
    when (index) {
      0 -> (obj as MotionActivitiesRecord).automotive = value as MotionActivityStateRecord
      1 -> (obj as MotionActivitiesRecord).cycling = value as MotionActivityStateRecord
      2 -> (obj as MotionActivitiesRecord).running = value as MotionActivityStateRecord
      3 -> (obj as MotionActivitiesRecord).walking = value as MotionActivityStateRecord
      4 -> (obj as MotionActivitiesRecord).stationary = value as MotionActivityStateRecord
      5 -> (obj as MotionActivitiesRecord).unknown = value as MotionActivityStateRecord
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * Building this descriptor reads
   * MotionActivityStateRecordAccessor.motionActivityStateRecordDescriptor, which forces that
   * object to initialise first. All six entries share that one nested descriptor instance and use
   * optional = false, which agrees with the non-null casts in the setter.
   */
  @JvmField
  val motionActivitiesRecordDescriptor = ClassDescriptor(
    clazz = MotionActivitiesRecord::class.java,
    annotations = arrayOf(AnnotationDescriptor(RecordMarker::class.java, 16, AnnotationMode.DEFAULT)),
    properties = arrayOf(
      PropertyDescriptor(
        name = "automotive",
        accessAnnots = arrayOf(AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationMode.DEFAULT)),
        type = TypeFactories.objectType(MotionActivityStateRecord::class.java, optional = false, MotionActivityStateRecordAccessor.motionActivityStateRecordDescriptor),
        index = 0,
        accessor = MotionActivitiesRecordAccessor,
      ),
      PropertyDescriptor(
        name = "cycling",
        accessAnnots = arrayOf(AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationMode.DEFAULT)),
        type = TypeFactories.objectType(MotionActivityStateRecord::class.java, optional = false, MotionActivityStateRecordAccessor.motionActivityStateRecordDescriptor),
        index = 1,
        accessor = MotionActivitiesRecordAccessor,
      ),
      PropertyDescriptor(
        name = "running",
        accessAnnots = arrayOf(AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationMode.DEFAULT)),
        type = TypeFactories.objectType(MotionActivityStateRecord::class.java, optional = false, MotionActivityStateRecordAccessor.motionActivityStateRecordDescriptor),
        index = 2,
        accessor = MotionActivitiesRecordAccessor,
      ),
      PropertyDescriptor(
        name = "walking",
        accessAnnots = arrayOf(AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationMode.DEFAULT)),
        type = TypeFactories.objectType(MotionActivityStateRecord::class.java, optional = false, MotionActivityStateRecordAccessor.motionActivityStateRecordDescriptor),
        index = 3,
        accessor = MotionActivitiesRecordAccessor,
      ),
      PropertyDescriptor(
        name = "stationary",
        accessAnnots = arrayOf(AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationMode.DEFAULT)),
        type = TypeFactories.objectType(MotionActivityStateRecord::class.java, optional = false, MotionActivityStateRecordAccessor.motionActivityStateRecordDescriptor),
        index = 4,
        accessor = MotionActivitiesRecordAccessor,
      ),
      PropertyDescriptor(
        name = "unknown",
        accessAnnots = arrayOf(AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationMode.DEFAULT)),
        type = TypeFactories.objectType(MotionActivityStateRecord::class.java, optional = false, MotionActivityStateRecordAccessor.motionActivityStateRecordDescriptor),
        index = 5,
        accessor = MotionActivitiesRecordAccessor,
      ),
    ),
    primaryCtorParams = DescriptorConstants.defaultParams,
  )
}
