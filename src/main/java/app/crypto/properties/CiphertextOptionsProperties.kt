/*
 * Exposes the two fields of CiphertextOptions by position: the descriptor lists includeTag at
 * index 0 and outputFormat at index 1, each tied back to this object, and the get and set methods
 * dispatch on that same index. Adding or reordering a field means changing the descriptor and both
 * when blocks together.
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
import expo.modules.crypto.aes.enums.DataFormat
import expo.modules.crypto.aes.records.CiphertextOptions

// Property metadata and index-based accessors for CiphertextOptions.
object CiphertextOptionsProperties : PropertyAccessor {
  @JvmField
  val descriptor = ClassDescriptor(
    CiphertextOptions::class.java,
    arrayOf(Annotation2(ModuleOwner::class.java, 16, PrimitiveTypes)),
    arrayOf(
      PropertyDescriptor(
        "includeTag",
        arrayOf(Annotation2(ReadAccess::class.java, 16, PrimitiveTypes)),
        TypeFactories.Boolean,
        0,
        this
      ),
      PropertyDescriptor(
        "outputFormat",
        arrayOf(Annotation2(ReadAccess::class.java, 16, PrimitiveTypes)),
        TypeFactories.scalarType(DataFormat::class.java, false, null),
        1,
        this
      )
    ),
    arrayOf(Flag(3), Flag(3), Flag(3), Flag(3), Flag(3), Flag(3))
  )

  /**
   * Any index other than 0 or 1 throws IndexOutOfBoundsException carrying the index, and a thisObj
   * of another class fails the cast.
   */
  override fun `__pika$PropertyGet`(thisObj: Any?, index: Int): Any? {
    return when (index) {
      0 -> (thisObj as CiphertextOptions).includeTag
      1 -> (thisObj as CiphertextOptions).outputFormat
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(thisObj: Any?, index: Int, value: Any?) {
    when (index) {
      // The value must be a non-null Boolean, so null or another type fails the cast here and
      // nothing is stored.
      0 -> (thisObj as CiphertextOptions).includeTag = value as Boolean
      1 -> (thisObj as CiphertextOptions).outputFormat = value as DataFormat
      else -> throw IndexOutOfBoundsException(index.toString())
    }

  }
}
