/*
 * Lets code that holds only a ClassDescriptor read and write the five properties of DocumentInfo
 * by a fixed integer index instead of by name. The companion builds that descriptor once, with one
 * PropertyDescriptor per property, and each one points back to a single shared DocumentInfoBinding
 * as its accessor. The indexes passed to the descriptors are the same ones the get and set methods
 * switch on, so 0 is uri, 1 is name, 2 is mimeType, 3 is size and 4 is lastModified.
 */
package documentpicker

import android.net.Uri
import annotations.AnnotationInfo
import expo.modules.documentpicker.DocumentInfo
import fields.FieldMarker
import meta.ParamInfo
import records.RecordMarker
import reflection.ClassDescriptor
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeFactories
import util.AnnotationValues

/** Reads and writes the properties of [DocumentInfo] by their descriptor index. */
class DocumentInfoBinding : PropertyAccessor {
  /**
   * For indexes 0 to 4 the receiver is cast first, so a receiver of another class fails with
   * ClassCastException; any other index throws IndexOutOfBoundsException whose message is the
   * index.
   */
  override fun `__pika$PropertyGet`(receiver: Any?, index: Int): Any? =
    when (index) {
          0 -> (receiver as DocumentInfo).uri
          1 -> (receiver as DocumentInfo).name
          2 -> (receiver as DocumentInfo).mimeType
          // size is described as NULLABLE_LONG, so this branch may return null, while lastModified
          // at index 4 is described as a non-null LONG.
          3 -> (receiver as DocumentInfo).size
          4 -> (receiver as DocumentInfo).lastModified
          else -> throw IndexOutOfBoundsException(index.toString())
        }

  /**
   * Each cast on value mirrors the type in the descriptor: setting index 1 to null fails the cast
   * to String, while index 2 accepts null because it casts to String?.
   */
  override fun `__pika$PropertySet`(receiver: Any?, index: Int, value: Any?) {
    when (index) {
      // The false flag in this property's typeOf call matches this cast to a non-null Uri; assets
      // in DocumentPickerResultBinding pairs a true flag with a nullable cast.
      0 -> (receiver as DocumentInfo).uri = value as Uri
      1 -> (receiver as DocumentInfo).name = value as String
      2 -> (receiver as DocumentInfo).mimeType = value as String?
      3 -> (receiver as DocumentInfo).size = value as Long?
      4 -> (receiver as DocumentInfo).lastModified = value as Long
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  companion object {
    @JvmField
    val descriptor: ClassDescriptor =
      run {
        // One accessor instance is shared by all property descriptors.
        val accessor = DocumentInfoBinding()
        // Each index given here must match a when-branch above; changing the order on one side
        // only would make a descriptor read or write a different property.
        ClassDescriptor(
          DocumentInfo::class.java,
          arrayOf(AnnotationInfo(RecordMarker::class.java, 16, AnnotationValues.EMPTY)),
          arrayOf(
                  PropertyDescriptor(
                    "uri",
                    arrayOf(AnnotationInfo(FieldMarker::class.java, 16, AnnotationValues.EMPTY)),
                    TypeFactories.typeOf(Uri::class.java, false, null),
                    0,
                    accessor,
                  ),
                  PropertyDescriptor(
                    "name",
                    arrayOf(AnnotationInfo(FieldMarker::class.java, 16, AnnotationValues.EMPTY)),
                    TypeFactories.STRING,
                    1,
                    accessor,
                  ),
                  PropertyDescriptor(
                    "mimeType",
                    arrayOf(AnnotationInfo(FieldMarker::class.java, 16, AnnotationValues.EMPTY)),
                    TypeFactories.NULLABLE_STRING,
                    2,
                    accessor,
                  ),
                  PropertyDescriptor(
                    "size",
                    arrayOf(AnnotationInfo(FieldMarker::class.java, 16, AnnotationValues.EMPTY)),
                    TypeFactories.NULLABLE_LONG,
                    3,
                    accessor,
                  ),
                  PropertyDescriptor(
                    "lastModified",
                    arrayOf(AnnotationInfo(FieldMarker::class.java, 16, AnnotationValues.EMPTY)),
                    TypeFactories.LONG,
                    4,
                    accessor,
                  ),
                ),
          arrayOf(
            ParamInfo(3), ParamInfo(3), ParamInfo(3), ParamInfo(3), ParamInfo(3),
            ParamInfo(3), ParamInfo(3), ParamInfo(3), ParamInfo(3),
          ),
        )
      }
  }
}
