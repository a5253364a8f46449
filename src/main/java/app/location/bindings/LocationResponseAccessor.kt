/*
 * Lets generic code read and write the three properties of a LocationResponse by position rather
 * than by name, and describes those positions in a ClassDescriptor. The getter and setter switch
 * on an index from 0 to 2. Each PropertyDescriptor in locationResponseDescriptor carries the same
 * index and names this object as its accessor, so a caller holding a descriptor can pass its index
 * straight to these methods. All three properties are nullable on both sides.
 */
package app.location.bindings

import annotations.AnnotationDescriptor
import app.descriptors.ClassDescriptor
import app.descriptors.PropertyAccessor
import app.descriptors.PropertyDescriptor
import app.descriptors.TypeFactories
import app.records.ReadAccess
import expo.modules.location.records.LocationObjectCoords
import expo.modules.location.records.LocationResponse
import markers.RecordMarker
import modes.AnnotationMode
import params.ParamInfo

/** Index-based property access and descriptor for [LocationResponse]. */
object LocationResponseAccessor : PropertyAccessor {
  /**
   * Every branch casts obj to LocationResponse, so null or an object of another type fails the
   * cast instead of yielding a value. For example, index 1 returns the record's timestamp, and
   * index 3 throws IndexOutOfBoundsException with "3" as its message.
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? = when (index) {
    0 -> (obj as LocationResponse).coords
    1 -> (obj as LocationResponse).timestamp
    2 -> (obj as LocationResponse).mocked
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  /**
   * Each value is cast to the property's nullable type, so null is stored as-is, but a value of
   * another type, such as an Int for timestamp, fails the cast.
   */
  override fun `__pika$PropertySet`(obj: Any, index: Int, value: Any?) {
    when (index) {
      0 -> (obj as LocationResponse).coords = value as LocationObjectCoords?
      1 -> (obj as LocationResponse).timestamp = value as Double?
      2 -> (obj as LocationResponse).mocked = value as Boolean?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  @JvmField
  val locationResponseDescriptor = ClassDescriptor(
    clazz = LocationResponse::class.java,
    annotations = arrayOf(AnnotationDescriptor(RecordMarker::class.java, 16, AnnotationMode.DEFAULT)),
    properties = arrayOf(
      PropertyDescriptor(
        name = "coords",
        accessAnnots = arrayOf(AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationMode.DEFAULT)),
        type = TypeFactories.objectType(LocationObjectCoords::class.java, optional = true, null),
        index = 0,
        accessor = LocationResponseAccessor,
      ),
      PropertyDescriptor(
        name = "timestamp",
        accessAnnots = arrayOf(AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationMode.DEFAULT)),
        type = TypeFactories.nullableDouble,
        index = 1,
        accessor = LocationResponseAccessor,
      ),
      PropertyDescriptor(
        name = "mocked",
        accessAnnots = arrayOf(AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationMode.DEFAULT)),
        type = TypeFactories.nullableBoolean,
        index = 2,
        accessor = LocationResponseAccessor,
      ),
    ),
    primaryCtorParams = arrayOf(ParamInfo(3)),
  )
}
