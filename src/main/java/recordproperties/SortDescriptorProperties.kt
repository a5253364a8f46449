/*
 * Describes the two properties of SortDescriptor, the AssetField key at index 0 and the nullable
 * Boolean ascending at index 1, and reads or writes them by that index. The descriptor pairs each
 * name with its index and passes this object as the accessor, so the list order and the when
 * branches must stay in step.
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
import expo.modules.medialibrary.next.records.AssetField
import expo.modules.medialibrary.next.records.SortDescriptor
import params.ParamInfo

/** Property descriptor and accessor for [SortDescriptor] records. */
public object SortDescriptorProperties : PropertyAccessor {
  @JvmField
  val descriptor: ClassDescriptor = ClassDescriptor(
    SortDescriptor::class.java,
    arrayOf(
      AnnotationDescriptor(
        ModuleOwner::class.java,
        16,
        PrimitiveTypes.EMPTY
      )
    ),
    arrayOf(
        PropertyDescriptor(
          "key",
          arrayOf(
            AnnotationDescriptor(
              ReadAccess::class.java,
              16,
              PrimitiveTypes.EMPTY
            )
          ),
          TypeFactories.classType(
            AssetField::class.java,
            false,
            null
          ),
          0,
          this
        ),
      PropertyDescriptor(
        "ascending",
        arrayOf(
          AnnotationDescriptor(
            ReadAccess::class.java,
            16,
            PrimitiveTypes.EMPTY
          )
        ),
        TypeFactories.nullableBooleanType,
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
      ParamInfo(3),
      ParamInfo(3))
  )

  /**
   * Returns key or ascending, and ascending may come back null. An index such as 2 throws
   * IndexOutOfBoundsException("2").
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? {
    return when(index) {
      0 -> (instance as SortDescriptor).key
      1 -> (instance as SortDescriptor).ascending
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * key must be a non-null AssetField, while ascending takes true, false or null. Any other value
   * type fails its cast with ClassCastException.
   */
  override fun `__pika$PropertySet`(
    instance: Any?,
    index: Int,
    value: Any?
  ) {
    when(index) {
      0 -> (instance as SortDescriptor).key = value as AssetField
      1 -> (instance as SortDescriptor).ascending = value as Boolean?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
