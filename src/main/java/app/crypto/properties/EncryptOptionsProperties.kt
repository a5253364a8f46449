/*
 * Exposes the three fields of EncryptOptions by position: nonce at 0, tagLength at 1 and
 * additionalData at 2. The descriptor records each field's type, and the get and set methods below
 * dispatch on the same indices, so the numbers in the descriptor and the when branches must change
 * together. The setter accepts null for all three fields.
 */
package app.crypto.properties

import metadata.ClassDescriptor
import metadata.PropertyAccessor
import metadata.PropertyDescriptor
import metadata.TypeFactories
import util.ListUtils
import util.PrimitiveTypes
import core.ModuleOwner
import annotations.Annotation2
import flags.Flag
import app.records.ReadAccess
import expo.modules.crypto.aes.records.EncryptOptions
import expo.modules.kotlin.types.Either
import expo.modules.kotlin.types.EitherOfThree

// Property metadata and index-based accessors for EncryptOptions.
object EncryptOptionsProperties : PropertyAccessor {
  /**
   * nonce is described as an EitherOfThree whose argument types come in the order String,
   * ByteArray, Int, matching the cast in the setter.
   */
  @JvmField
  val descriptor = ClassDescriptor(
    EncryptOptions::class.java,
    arrayOf(Annotation2(ModuleOwner::class.java, 16, PrimitiveTypes)),
    arrayOf(
      PropertyDescriptor(
        "nonce",
        arrayOf(Annotation2(ReadAccess::class.java, 16, PrimitiveTypes)),
        TypeFactories.genericType(
          EitherOfThree::class.java,
          true,
          ListUtils.listOf(
            arrayOf(
              TypeFactories.String,
              TypeFactories.scalarType(ByteArray::class.java, false, null),
              TypeFactories.Int
            )
          )
        ),
        0,
        this
      ),
      PropertyDescriptor(
        "tagLength",
        arrayOf(Annotation2(ReadAccess::class.java, 16, PrimitiveTypes)),
        TypeFactories.NullableInt,
        1,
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
        2,
        this
      )
    ),
    arrayOf(Flag(3))
  )

  /**
   * Returns the field for index 0 to 2 as stored, null included; any other index throws
   * IndexOutOfBoundsException.
   */
  override fun `__pika$PropertyGet`(thisObj: Any?, index: Int): Any? {
    return when (index) {
      0 -> (thisObj as EncryptOptions).nonce
      1 -> (thisObj as EncryptOptions).tagLength
      2 -> (thisObj as EncryptOptions).additionalData
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(thisObj: Any?, index: Int, value: Any?) {
    when (index) {
      // These casts check only the raw EitherOfThree or Either class because generic arguments are
      // erased, so a wrong inner type is not caught here.
      0 -> (thisObj as EncryptOptions).nonce = value as EitherOfThree<String, ByteArray, Int>?
      1 -> (thisObj as EncryptOptions).tagLength = value as Int?
      2 -> (thisObj as EncryptOptions).additionalData = value as Either<ByteArray, String>?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
