/*
 * Describes the Region record to a property-based binding layer and reads or writes its seven
 * fields by number. The descriptor lists typed, annotated properties in index order, and each one
 * names this object as its accessor. A caller that finds a property in the descriptor passes its
 * index to the get or set method here, which casts the target to Region and picks the field with a
 * when branch.
 */
package app.location.bindings

import types.PrimitiveTypes
import modules.ModuleOwner
import annotations.Annotation2
import descriptors.PropertyAccessor
import descriptors.ClassDescriptor
import descriptors.PropertyDescriptor
import descriptors.TypeFactories
import params.ParamInfo
import app.records.ReadAccess
import expo.modules.location.records.GeofencingRegionState
import expo.modules.location.records.Region

public object RegionBinding : PropertyAccessor {
  // Property indices here match the branches of the accessors below.
  @JvmField
  val descriptor: ClassDescriptor = run {
    val ownerClass = ModuleOwner::class.java
    val platform = PrimitiveTypes.PLATFORM
    val classAnnotations = arrayOf(Annotation2(ownerClass, 16, platform))
    val stringType = TypeFactories.NULLABLE_STRING
    val identifierAnnotations = arrayOf(Annotation2(ReadAccess::class.java, 16, platform))
    // The fourth argument is the index that the accessors below switch on, and this object is
    // passed as the accessor that serves it.
    val identifierProperty = PropertyDescriptor("identifier", identifierAnnotations, stringType, 0, this)
    val doubleType = TypeFactories.DOUBLE
    val latitudeAnnotations = arrayOf(Annotation2(ReadAccess::class.java, 16, platform))
    val latitudeProperty = PropertyDescriptor("latitude", latitudeAnnotations, doubleType, 1, this)
    val longitudeAnnotations = arrayOf(Annotation2(ReadAccess::class.java, 16, platform))
    val longitudeProperty = PropertyDescriptor("longitude", longitudeAnnotations, doubleType, 2, this)
    val booleanType = TypeFactories.NULLABLE_BOOLEAN
    val notifyOnEnterAnnotations = arrayOf(Annotation2(ReadAccess::class.java, 16, platform))
    val notifyOnEnterProperty = PropertyDescriptor("notifyOnEnter", notifyOnEnterAnnotations, booleanType, 3, this)
    val notifyOnExitAnnotations = arrayOf(Annotation2(ReadAccess::class.java, 16, platform))
    val notifyOnExitProperty = PropertyDescriptor("notifyOnExit", notifyOnExitAnnotations, booleanType, 4, this)
    val radiusType = TypeFactories.NULLABLE_DOUBLE
    val radiusAnnotations = arrayOf(Annotation2(ReadAccess::class.java, 16, platform))
    val radiusProperty = PropertyDescriptor("radius", radiusAnnotations, radiusType, 5, this)
    // State takes its type from scalarTypeOf on GeofencingRegionState instead of a shared
    // constant, and its setter casts to the non-null type, so a null state fails.
    val stateType = TypeFactories.scalarTypeOf(GeofencingRegionState::class.java, false, null)
    val stateAnnotations = arrayOf(Annotation2(ReadAccess::class.java, 16, platform))
    val stateProperty = PropertyDescriptor(
      "state",
      stateAnnotations,
      stateType,
      6,
      this,
    )
    // Each descriptor's position in this array must equal its index: state sits at position 6 and
    // is read by branch 6. Inserting a property mid-list therefore means renumbering every later
    // index in both accessors.
    val properties = arrayOf(
      identifierProperty,
      latitudeProperty,
      longitudeProperty,
      notifyOnEnterProperty,
      notifyOnExitProperty,
      radiusProperty,
      stateProperty,
    )
    val params = arrayOf(
      ParamInfo(
        3,
      ),
    )
    ClassDescriptor(
      Region::class.java,
      classAnnotations,
      properties,
      params,
    )
  }

  /**
   * An index outside 0..6 throws with the index as its message, and a valid index on a null or
   * non-Region obj fails the cast.
   */
  override fun `__pika$PropertyGet`(obj: Any?, iIndex: Int): Any? = when (iIndex) {
    0 -> (obj as Region).identifier
    1 -> (obj as Region).latitude
    2 -> (obj as Region).longitude
    3 -> (obj as Region).notifyOnEnter
    4 -> (obj as Region).notifyOnExit
    5 -> (obj as Region).radius
    6 -> (obj as Region).state
    else -> throw IndexOutOfBoundsException(iIndex.toString())
  }

  /**
   * Casts take the exact boxed type with no numeric conversion, so Int 45 for latitude fails the
   * Double cast. Null also fails for latitude, longitude and state, while the other four fields
   * accept it.
   */
  override fun `__pika$PropertySet`(obj: Any, iIndex: Int, value: Any?) {
    when (iIndex) {
      0 -> (obj as Region).identifier = (value as String?)
      1 -> (obj as Region).latitude = (value as Double)
      2 -> (obj as Region).longitude = (value as Double)
      3 -> (obj as Region).notifyOnEnter = (value as Boolean?)
      4 -> (obj as Region).notifyOnExit = (value as Boolean?)
      5 -> (obj as Region).radius = (value as Double?)
      6 -> (obj as Region).state = (value as GeofencingRegionState)
      else -> throw IndexOutOfBoundsException(iIndex.toString())
    }
  }
}
