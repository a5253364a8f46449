/*
 * Builds a ClassDescriptor for DownloadTaskOptions with a single headers property at index 0, and
 * serves as that property's accessor through the same object. Unlike the other descriptors here,
 * it takes its parameter list from DescriptorConstants.DEFAULT_PARAM_INFOS instead of an inline
 * array.
 */
package filesystem.bridge

import annotations.AnnotationInfo
import expo.modules.filesystem.DownloadTaskOptions
import modules.ModuleOwner
import app.records.ReadAccess
import reflect.ClassDescriptor
import reflect.DescriptorConstants
import reflect.PropertyAccessor
import reflect.PropertyDescriptor
import reflect.TypeArgument
import reflect.TypeFactories
import util.EmptyArguments
import util.ListUtils

/** Describes [DownloadTaskOptions] and reads or writes its properties by index. */
object DownloadTaskOptionsDescriptor : PropertyAccessor {
  @JvmField
  val descriptor: ClassDescriptor = run {
    val emptyArguments = EmptyArguments.INSTANCE
    val annotations = arrayOf<AnnotationInfo>(
      AnnotationInfo(ModuleOwner::class.java, 16, emptyArguments)
    )
    // Passes true for the Map type, in line with the nullable Map? cast in the setter, so headers
    // may be stored as null.
    val headers =
      PropertyDescriptor(
        "headers",
        arrayOf<AnnotationInfo>(
          AnnotationInfo(ReadAccess::class.java, 16, emptyArguments)
        ),
        TypeFactories.forGenericClass(
          Map::class.java,
          true,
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

    ClassDescriptor(
      DownloadTaskOptions::class.java,
      annotations,
      arrayOf<PropertyDescriptor>(headers),
      DescriptorConstants.DEFAULT_PARAM_INFOS
    )
  }

  /**
   * Only index 0 is valid. Any other index, including 1, throws IndexOutOfBoundsException naming
   * that index.
   */
  override fun `__pika$PropertyGet`(instance: Any?, propertyId: Int): Any? {
    return when (propertyId) {
      0 -> (instance as DownloadTaskOptions).headers
      else -> throw IndexOutOfBoundsException(propertyId.toString())
    }
  }

  override fun `__pika$PropertySet`(instance: Any?, propertyId: Int, value: Any?) {
    when (propertyId) {
      // Null is accepted here, while a value that is not a Map fails the cast with
      // ClassCastException.
      0 -> (instance as DownloadTaskOptions).headers = value as Map<String, String>?
      else -> throw IndexOutOfBoundsException(propertyId.toString())
    }
  }
}
