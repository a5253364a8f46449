/*
 * Lets code that holds only a ClassDescriptor read and write the two properties of
 * DocumentPickerResult by index: canceled is 0 and assets is 1. The companion's descriptor shares
 * one DocumentPickerResultBinding among both PropertyDescriptors. The get and set methods switch
 * on the same indexes that the descriptor assigns.
 */
package documentpicker

import annotations.AnnotationInfo
import expo.modules.documentpicker.DocumentInfo
import expo.modules.documentpicker.DocumentPickerResult
import fields.FieldMarker
import meta.ParamInfo
import records.RecordMarker
import reflection.ClassDescriptor
import reflection.PropertyAccessor
import reflection.PropertyDescriptor
import reflection.TypeArgument
import reflection.TypeFactories
import util.AnnotationValues
import util.ListUtils

/** Reads and writes the properties of [DocumentPickerResult] by their descriptor index. */
class DocumentPickerResultBinding : PropertyAccessor {
  /**
   * Any index other than 0 or 1 throws IndexOutOfBoundsException with the index as its message.
   */
  override fun `__pika$PropertyGet`(receiver: Any?, index: Int): Any? =
    when (index) {
          0 -> (receiver as DocumentPickerResult).canceled
          1 -> (receiver as DocumentPickerResult).assets
          else -> throw IndexOutOfBoundsException(index.toString())
        }

  /**
   * The cast to List<DocumentInfo>? accepts null, but the element type goes unchecked at runtime,
   * so a list of other objects is stored here and fails only when an element is later used as
   * DocumentInfo.
   */
  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(receiver: Any?, index: Int, value: Any?) {
    when (index) {
      // canceled casts to a non-null Boolean, so null is rejected with an exception.
      0 -> (receiver as DocumentPickerResult).canceled = value as Boolean
      1 -> (receiver as DocumentPickerResult).assets = value as List<DocumentInfo>?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  companion object {
    @JvmField
    val descriptor: ClassDescriptor =
      run {
        // One accessor instance is shared by all property descriptors.
        val accessor = DocumentPickerResultBinding()
        // assets is the only property in this descriptor built with a true flag, which matches the
        // nullable cast in the setter; its element type is described as a non-null DocumentInfo.
        ClassDescriptor(
          DocumentPickerResult::class.java,
          arrayOf(AnnotationInfo(RecordMarker::class.java, 16, AnnotationValues.EMPTY)),
          arrayOf(
                  PropertyDescriptor(
                    "canceled",
                    arrayOf(AnnotationInfo(FieldMarker::class.java, 16, AnnotationValues.EMPTY)),
                    TypeFactories.BOOLEAN,
                    0,
                    accessor,
                  ),
                  PropertyDescriptor(
                    "assets",
                    arrayOf(AnnotationInfo(FieldMarker::class.java, 16, AnnotationValues.EMPTY)),
                    TypeFactories.parameterizedTypeOf(List::class.java, true,
                        ListUtils.asList(arrayOf<TypeArgument>(
                            TypeFactories.typeOf(DocumentInfo::class.java, false, null)))),
                    1,
                    accessor,
                  ),
                ),
          arrayOf(
            ParamInfo(3), ParamInfo(3), ParamInfo(3), ParamInfo(3), ParamInfo(3),
            ParamInfo(3),
          ),
        )
      }
  }
}
