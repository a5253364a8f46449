/*
 * Describes the ReverseGeocodeLocation record as four indexed properties and reads or writes them
 * by that index. The descriptor is built once when the object initialises and, through @JvmField,
 * is exposed to Java as a plain static field. Each property descriptor names this object as its
 * accessor, so lookups that go through the descriptor end in the when branches below. Unlike
 * Region, the descriptor passes EMPTY_PARAMS rather than a ParamInfo array.
 */
package app.location.bindings

import types.PrimitiveTypes
import modules.ModuleOwner
import annotations.Annotation2
import descriptors.PropertyAccessor
import descriptors.ClassDescriptor
import descriptors.PropertyDescriptor
import descriptors.TypeFactories
import descriptors.DescriptorConstants
import app.records.ReadAccess
import expo.modules.location.records.ReverseGeocodeLocation

public object ReverseGeocodeLocationBinding : PropertyAccessor {
  // Property indices here match the branches of the accessors below.
  @JvmField
  val descriptor: ClassDescriptor = run {
    val ownerClass = ModuleOwner::class.java
    val platform = PrimitiveTypes.PLATFORM
    val classAnnotations = arrayOf(Annotation2(ownerClass, 16, platform))
    val doubleType = TypeFactories.DOUBLE
    val latitudeAnnotations = arrayOf(Annotation2(ReadAccess::class.java, 16, platform))
    val latitudeProperty = PropertyDescriptor("latitude", latitudeAnnotations, doubleType, 0, this)
    val longitudeAnnotations = arrayOf(Annotation2(ReadAccess::class.java, 16, platform))
    val longitudeProperty = PropertyDescriptor("longitude", longitudeAnnotations, doubleType, 1, this)
    // Accuracy is the only Float property in this record. Its setter casts to Float?, so a Double
    // such as 12.5 fails and has to be converted before it is set.
    val accuracyType = TypeFactories.NULLABLE_FLOAT
    val accuracyAnnotations = arrayOf(Annotation2(ReadAccess::class.java, 16, platform))
    val accuracyProperty = PropertyDescriptor("accuracy", accuracyAnnotations, accuracyType, 2, this)
    val altitudeType = TypeFactories.NULLABLE_DOUBLE
    val altitudeAnnotations = arrayOf(Annotation2(ReadAccess::class.java, 16, platform))
    val altitudeProperty = PropertyDescriptor("altitude", altitudeAnnotations, altitudeType, 3, this)
    // Positions 0 to 3 in this array must stay equal to the indices given above and to the
    // branches of both accessors.
    val properties = arrayOf(latitudeProperty, longitudeProperty, accuracyProperty, altitudeProperty)
    ClassDescriptor(
      ReverseGeocodeLocation::class.java,
      classAnnotations,
      properties,
      DescriptorConstants.EMPTY_PARAMS,
    )
  }

  override fun `__pika$PropertyGet`(obj: Any?, iIndex: Int): Any? = when (iIndex) {
    0 -> (obj as ReverseGeocodeLocation).latitude
    1 -> (obj as ReverseGeocodeLocation).longitude
    2 -> (obj as ReverseGeocodeLocation).accuracy
    3 -> (obj as ReverseGeocodeLocation).altitude
    else -> throw IndexOutOfBoundsException(iIndex.toString())
  }

  /**
   * Latitude and longitude are typed non-null, so setting either of them to null fails the cast,
   * while accuracy and altitude accept null. The target is changed in place, and an index outside
   * 0..3 throws with the index as its message.
   */
  override fun `__pika$PropertySet`(obj: Any, iIndex: Int, value: Any?) {
    when (iIndex) {
      0 -> (obj as ReverseGeocodeLocation).latitude = (value as Double)
      1 -> (obj as ReverseGeocodeLocation).longitude = (value as Double)
      2 -> (obj as ReverseGeocodeLocation).accuracy = (value as Float?)
      3 -> (obj as ReverseGeocodeLocation).altitude = (value as Double?)
      else -> throw IndexOutOfBoundsException(iIndex.toString())
    }
  }
}
