/*
 * Describes the two non-null Int properties of Shape, width at index 0 and height at 1, and reads
 * or writes them by that index. The descriptor list and the when branches in the get and set
 * methods must keep the same index for each name, and the descriptor hands this object over as the
 * accessor.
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
import expo.modules.medialibrary.next.records.Shape
import params.ParamInfo

/** Property descriptor and accessor for [Shape] records. */
public object ShapeProperties : PropertyAccessor {
  @JvmField
  val descriptor: ClassDescriptor = ClassDescriptor(
    Shape::class.java,
    arrayOf(
      AnnotationDescriptor(
        ModuleOwner::class.java,
        16,
        PrimitiveTypes.EMPTY
      )
    ),
    arrayOf(
        PropertyDescriptor(
          "width",
          arrayOf(
            AnnotationDescriptor(
              ReadAccess::class.java,
              16,
              PrimitiveTypes.EMPTY
            )
          ),
          TypeFactories.intType,
          0,
          this
        ),
      PropertyDescriptor(
        "height",
        arrayOf(
          AnnotationDescriptor(
            ReadAccess::class.java,
            16,
            PrimitiveTypes.EMPTY
          )
        ),
        TypeFactories.intType,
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
   * Returns width or height boxed. An instance of the wrong type fails the cast, and an index
   * outside 0..1 throws IndexOutOfBoundsException.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? {
    return when(index) {
      0 -> (instance as Shape).width
      1 -> (instance as Shape).height
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * The Int cast rejects both null and a boxed Long, so setting width to 100L throws
   * ClassCastException while 100 succeeds.
   */
  override fun `__pika$PropertySet`(
    instance: Any?,
    index: Int,
    value: Any?
  ) {
    when(index) {
      0 -> (instance as Shape).width = value as Int
      1 -> (instance as Shape).height = value as Int
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
