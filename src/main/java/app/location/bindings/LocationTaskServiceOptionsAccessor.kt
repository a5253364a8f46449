/*
 * Gives positional read and write access to the four settings of a LocationTaskServiceOptions and
 * publishes a ClassDescriptor that maps each setting's name and type to that position. Callers
 * find a property's index in locationTaskServiceOptionsDescriptor and then call the getter or
 * setter here, because each PropertyDescriptor names this object as its accessor. Indices 0 to 3
 * must match between the when branches and the descriptor entries. Every property is nullable in
 * both the casts and the declared types.
 */
package app.location.bindings

import annotations.AnnotationDescriptor
import app.descriptors.ClassDescriptor
import app.descriptors.PropertyAccessor
import app.descriptors.PropertyDescriptor
import app.descriptors.TypeFactories
import app.records.ReadAccess
import expo.modules.location.records.LocationTaskServiceOptions
import markers.RecordMarker
import modes.AnnotationMode
import params.ParamInfo

/** Index-based property access and descriptor for [LocationTaskServiceOptions]. */
object LocationTaskServiceOptionsAccessor : PropertyAccessor {
  /**
   * Index 0 returns notificationTitle and index 3 returns notificationColor. Any index outside 0
   * to 3 throws IndexOutOfBoundsException carrying the index, and a null or wrongly typed obj
   * fails the cast.
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? = when (index) {
    0 -> (obj as LocationTaskServiceOptions).notificationTitle
    1 -> (obj as LocationTaskServiceOptions).notificationBody
    2 -> (obj as LocationTaskServiceOptions).killServiceOnDestroy
    3 -> (obj as LocationTaskServiceOptions).notificationColor
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  /**
   * Three of the four slots take String? and slot 2 takes Boolean?. Null is accepted for every
   * slot, but passing a String to index 2 or a Boolean to a text slot fails the cast. For example,
   * set(obj, 3, "x") overwrites notificationColor only.
   */
  override fun `__pika$PropertySet`(obj: Any, index: Int, value: Any?) {
    when (index) {
      0 -> (obj as LocationTaskServiceOptions).notificationTitle = value as String?
      1 -> (obj as LocationTaskServiceOptions).notificationBody = value as String?
      2 -> (obj as LocationTaskServiceOptions).killServiceOnDestroy = value as Boolean?
      3 -> (obj as LocationTaskServiceOptions).notificationColor = value as String?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  @JvmField
  val locationTaskServiceOptionsDescriptor = ClassDescriptor(
    clazz = LocationTaskServiceOptions::class.java,
    annotations = arrayOf(AnnotationDescriptor(RecordMarker::class.java, 16, AnnotationMode.DEFAULT)),
    properties = arrayOf(
      PropertyDescriptor(
        name = "notificationTitle",
        accessAnnots = arrayOf(AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationMode.DEFAULT)),
        type = TypeFactories.nullableString,
        index = 0,
        accessor = LocationTaskServiceOptionsAccessor,
      ),
      PropertyDescriptor(
        name = "notificationBody",
        accessAnnots = arrayOf(AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationMode.DEFAULT)),
        type = TypeFactories.nullableString,
        index = 1,
        accessor = LocationTaskServiceOptionsAccessor,
      ),
      PropertyDescriptor(
        name = "killServiceOnDestroy",
        accessAnnots = arrayOf(AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationMode.DEFAULT)),
        type = TypeFactories.nullableBoolean,
        index = 2,
        accessor = LocationTaskServiceOptionsAccessor,
      ),
      PropertyDescriptor(
        name = "notificationColor",
        accessAnnots = arrayOf(AnnotationDescriptor(ReadAccess::class.java, 16, AnnotationMode.DEFAULT)),
        type = TypeFactories.nullableString,
        index = 3,
        accessor = LocationTaskServiceOptionsAccessor,
      ),
    ),
    primaryCtorParams = arrayOf(ParamInfo(3)),
  )
}
