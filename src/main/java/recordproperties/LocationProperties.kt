/*
 * Describes the two nullable Double properties of Location and reads or writes them by index, with
 * latitude at 0 and longitude at 1 in both the descriptor list and the when branches. The
 * descriptor passes this object as the accessor, so lookups through a property descriptor return
 * here.
 */
package recordproperties

import descriptors.ClassDescriptor
import descriptors.PropertyAccessor
import descriptors.PropertyDescriptor
import descriptors.TypeFactories
import types.PrimitiveTypes
import modules.ModuleOwner
import annotations.AnnotationDescriptor
import app.records.ReadAccess
import expo.modules.medialibrary.next.records.Location
import params.ParamInfo

/** Property descriptor and accessor for [Location] records. */
public object LocationProperties : PropertyAccessor {
  @JvmField
  val descriptor: ClassDescriptor = ClassDescriptor(
    Location::class.java,
    arrayOf(
      AnnotationDescriptor(
        ModuleOwner::class.java,
        16,
        PrimitiveTypes.EMPTY
      )
    ),
    arrayOf(
        PropertyDescriptor(
          "latitude",
          arrayOf(
            AnnotationDescriptor(
              ReadAccess::class.java,
              16,
              PrimitiveTypes.EMPTY
            )
          ),
          TypeFactories.nullableDoubleType,
          0,
          this
        ),
      PropertyDescriptor(
        "longitude",
        arrayOf(
          AnnotationDescriptor(
            ReadAccess::class.java,
            16,
            PrimitiveTypes.EMPTY
          )
        ),
        TypeFactories.nullableDoubleType,
        1,
        this
      )
    ),
    arrayOf(
        ParamInfo(3),
      ParamInfo(3),
      ParamInfo(3),
      ParamInfo(3),
      ParamInfo(3),
      ParamInfo(3))
  )

  /**
   * Returns the coordinate at the given index, which may be null, and any index other than 0 or 1,
   * such as 2, throws IndexOutOfBoundsException("2").
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? {
    return when(index) {
      0 -> (instance as Location).latitude
      1 -> (instance as Location).longitude
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * Accepts null or a boxed Double, while a boxed Int such as 45 fails the Double? cast with
   * ClassCastException, so callers must pass 45.0.
   */
  override fun `__pika$PropertySet`(
    instance: Any?,
    index: Int,
    value: Any?
  ) {
    when(index) {
      0 -> (instance as Location).latitude = value as Double?
      1 -> (instance as Location).longitude = value as Double?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
