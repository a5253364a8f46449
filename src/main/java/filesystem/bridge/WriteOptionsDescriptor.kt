/*
 * Builds a ClassDescriptor for WriteOptions with two ReadAccess properties, encoding at index 0
 * and append at index 1, and serves as the accessor each PropertyDescriptor calls back into. The
 * get and set methods switch on those indices and throw IndexOutOfBoundsException for any other.
 */
package filesystem.bridge

import annotations.AnnotationInfo
import expo.modules.filesystem.EncodingType
import expo.modules.filesystem.WriteOptions
import modules.ModuleOwner
import params.ParamInfo
import app.records.ReadAccess
import reflect.ClassDescriptor
import reflect.PropertyAccessor
import reflect.PropertyDescriptor
import reflect.TypeFactories
import util.EmptyArguments

/** Describes [WriteOptions] and reads or writes its properties by index. */
object WriteOptionsDescriptor : PropertyAccessor {
  @JvmField
  val descriptor: ClassDescriptor = run {
    val emptyArguments = EmptyArguments.INSTANCE
    val moduleOwnerAnnotation = AnnotationInfo(ModuleOwner::class.java, 16, emptyArguments)
    // Typed through forClass for EncodingType with false as its flag, like the setter's cast,
    // which rejects null.
    val encodingProperty =
      PropertyDescriptor(
        "encoding",
        arrayOf(AnnotationInfo(ReadAccess::class.java, 16, emptyArguments)),
        TypeFactories.forClass(EncodingType::class.java, false, null),
        0,
        this
      )
    val appendProperty =
      PropertyDescriptor(
        "append",
        arrayOf(AnnotationInfo(ReadAccess::class.java, 16, emptyArguments)),
        TypeFactories.BOOLEAN,
        1,
        this
      )

    ClassDescriptor(
      WriteOptions::class.java,
      arrayOf(moduleOwnerAnnotation),
      arrayOf(encodingProperty, appendProperty),
      arrayOf(
        ParamInfo(3),
        ParamInfo(3),
        ParamInfo(3),
        ParamInfo(3),
        ParamInfo(3),
        ParamInfo(3)
      )
    )
  }

  /**
   * Index 0 returns the EncodingType value and index 1 returns the append flag boxed as Boolean.
   * Index 2 throws with message "2".
   */
  override fun `__pika$PropertyGet`(instance: Any?, propertyId: Int): Any? {
    return when (propertyId) {
      0 -> (instance as WriteOptions).encoding
      1 -> (instance as WriteOptions).append
      else -> throw IndexOutOfBoundsException(propertyId.toString())
    }
  }

  override fun `__pika$PropertySet`(instance: Any?, propertyId: Int, value: Any?) {
    when (propertyId) {
      0 -> (instance as WriteOptions).encoding = value as EncodingType
      // append must be a non-null Boolean. Null or any other type fails the cast and leaves the
      // field unchanged.
      1 -> (instance as WriteOptions).append = value as Boolean
      else -> throw IndexOutOfBoundsException(propertyId.toString())
    }
  }
}
