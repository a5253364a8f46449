/*
 * Builds a ClassDescriptor for DownloadOptions once, when the object is initialized, with two
 * ReadAccess properties: headers at index 0 and idempotent at index 1. This same object is passed
 * into each PropertyDescriptor as its accessor. A caller holding the descriptor therefore reads or
 * writes a property by handing its index back to the get and set methods below. The index in each
 * PropertyDescriptor must match its when branch, because renumbering one side alone sends reads
 * and writes to the wrong field.
 */
package filesystem.bridge

import annotations.AnnotationInfo
import expo.modules.filesystem.DownloadOptions
import modules.ModuleOwner
import params.ParamInfo
import app.records.ReadAccess
import reflect.ClassDescriptor
import reflect.PropertyAccessor
import reflect.PropertyDescriptor
import reflect.TypeArgument
import reflect.TypeFactories
import util.EmptyArguments
import util.ListUtils

/** Describes [DownloadOptions] and reads or writes its properties by index. */
object DownloadOptionsDescriptor : PropertyAccessor {
  @JvmField
  val descriptor: ClassDescriptor = run {
    val emptyArguments = EmptyArguments.INSTANCE
    val moduleOwnerAnnotation = AnnotationInfo(ModuleOwner::class.java, 16, emptyArguments)
    // Declared as a Map with String keys and String values. The false flag here goes with the
    // non-null Map cast in the setter.
    val headersProperty =
      PropertyDescriptor(
        "headers",
        arrayOf(AnnotationInfo(ReadAccess::class.java, 16, emptyArguments)),
        TypeFactories.forGenericClass(
          Map::class.java,
          false,
          ListUtils.asList(
            arrayOf<TypeArgument>(
              TypeFactories.STRING,
              TypeFactories.STRING
            )
          )
        ),
        0,
        this
      )
    val idempotentProperty =
      PropertyDescriptor(
        "idempotent",
        arrayOf(AnnotationInfo(ReadAccess::class.java, 16, emptyArguments)),
        TypeFactories.BOOLEAN,
        1,
        this
      )

    ClassDescriptor(
      DownloadOptions::class.java,
      arrayOf(moduleOwnerAnnotation),
      arrayOf(headersProperty, idempotentProperty),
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
   * Dispatches on the index given to the PropertyDescriptor. For example, index 1 returns
   * idempotent boxed as Any?, while index 2 throws IndexOutOfBoundsException with message "2".
   */
  override fun `__pika$PropertyGet`(instance: Any?, propertyId: Int): Any? {
    return when (propertyId) {
      0 -> (instance as DownloadOptions).headers
      1 -> (instance as DownloadOptions).idempotent
      else -> throw IndexOutOfBoundsException(propertyId.toString())
    }
  }

  override fun `__pika$PropertySet`(instance: Any?, propertyId: Int, value: Any?) {
    when (propertyId) {
      // The Map cast checks only the class at runtime, since key and value types are erased. A
      // null value fails the non-null cast.
      0 -> (instance as DownloadOptions).headers = value as Map<String, String>
      1 -> (instance as DownloadOptions).idempotent = value as Boolean
      else -> throw IndexOutOfBoundsException(propertyId.toString())
    }
  }
}
