/*
 * Exposes the two Int fields of SealedDataConfig by position, ivLength at 0 and tagLength at 1,
 * through a descriptor and index-keyed get and set methods that must agree on those numbers.
 */
package app.crypto.properties

import metadata.ClassDescriptor
import metadata.PropertyAccessor
import metadata.PropertyDescriptor
import metadata.TypeFactories
import util.PrimitiveTypes
import core.ModuleOwner
import annotations.Annotation2
import flags.Flag
import app.records.ReadAccess
import expo.modules.crypto.aes.records.SealedDataConfig

// Property metadata and index-based accessors for SealedDataConfig.
object SealedDataConfigProperties : PropertyAccessor {
  @JvmField
  val descriptor = ClassDescriptor(
    SealedDataConfig::class.java,
    arrayOf(Annotation2(ModuleOwner::class.java, 16, PrimitiveTypes)),
    arrayOf(
      PropertyDescriptor(
        "ivLength",
        arrayOf(Annotation2(ReadAccess::class.java, 16, PrimitiveTypes)),
        TypeFactories.Int,
        0,
        this
      ),
      PropertyDescriptor(
        "tagLength",
        arrayOf(Annotation2(ReadAccess::class.java, 16, PrimitiveTypes)),
        TypeFactories.Int,
        1,
        this
      )
    ),
    arrayOf(Flag(3), Flag(3), Flag(3), Flag(3), Flag(3), Flag(3))
  )

  /**
   * Each branch boxes the Int into an Integer for the Any? result; an index outside 0 to 1 throws.
   */
  override fun `__pika$PropertyGet`(thisObj: Any?, index: Int): Any? {
    return when (index) {
      0 -> (thisObj as SealedDataConfig).ivLength
      1 -> (thisObj as SealedDataConfig).tagLength
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(thisObj: Any?, index: Int, value: Any?) {
    when (index) {
      // Both fields are non-null Int, so a null value fails the cast and is never stored.
      0 -> (thisObj as SealedDataConfig).ivLength = value as Int
      1 -> (thisObj as SealedDataConfig).tagLength = value as Int
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
