/*
 * Exposes the two fields of DecryptOptions by position for code that reads the descriptor: output
 * at index 0 and additionalData at index 1. The index given to each PropertyDescriptor must match
 * the when branches in the get and set methods, since both sides find a field only by that number.
 */
package app.crypto.properties

import metadata.ClassDescriptor
import metadata.DescriptorConstants
import metadata.PropertyAccessor
import metadata.PropertyDescriptor
import metadata.TypeFactories
import util.ListUtils
import util.PrimitiveTypes
import core.ModuleOwner
import annotations.Annotation2
import app.records.ReadAccess
import expo.modules.crypto.aes.enums.DataFormat
import expo.modules.crypto.aes.records.DecryptOptions
import expo.modules.kotlin.types.Either

// Property metadata and index-based accessors for DecryptOptions.
object DecryptOptionsProperties : PropertyAccessor {
  /**
   * additionalData is typed as an Either built from its generic class plus the argument types
   * ByteArray then String, the same order as the cast in the setter.
   */
  @JvmField
  val descriptor = ClassDescriptor(
    DecryptOptions::class.java,
    arrayOf(Annotation2(ModuleOwner::class.java, 16, PrimitiveTypes)),
    arrayOf(
      PropertyDescriptor(
        "output",
        arrayOf(Annotation2(ReadAccess::class.java, 16, PrimitiveTypes)),
        TypeFactories.scalarType(DataFormat::class.java, false, null),
        0,
        this
      ),
      PropertyDescriptor(
        "additionalData",
        arrayOf(Annotation2(ReadAccess::class.java, 16, PrimitiveTypes)),
        TypeFactories.genericType(
          Either::class.java,
          true,
          ListUtils.listOf(
            arrayOf(
              TypeFactories.scalarType(ByteArray::class.java, false, null),
              TypeFactories.String
            )
          )
        ),
        1,
        this
      )
    ),
    DescriptorConstants.defaultFlags
  )

  override fun `__pika$PropertyGet`(thisObj: Any?, index: Int): Any? {
    return when (index) {
      0 -> (thisObj as DecryptOptions).output
      1 -> (thisObj as DecryptOptions).additionalData
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(thisObj: Any?, index: Int, value: Any?) {
    when (index) {
      0 -> (thisObj as DecryptOptions).output = value as DataFormat
      // Generic arguments are erased at run time, so this cast checks only that the value is an
      // Either or null, which is why the unchecked warning is suppressed.
      1 -> (thisObj as DecryptOptions).additionalData = value as Either<ByteArray, String>?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
