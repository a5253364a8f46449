/*
 * Lets code that holds only a ClassDescriptor read and write the three properties of
 * DocumentPickerOptions by a fixed integer index. The companion's descriptor gives
 * copyToCacheDirectory index 0, type index 1 and multiple index 2, and every PropertyDescriptor
 * shares one DocumentPickerOptionsBinding as its accessor. The get and set methods switch on those
 * same indexes, so the two sides have to stay aligned.
 */
package documentpicker

import annotations.AnnotationInfo
import expo.modules.documentpicker.DocumentPickerOptions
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

/** Reads and writes the properties of [DocumentPickerOptions] by their descriptor index. */
class DocumentPickerOptionsBinding : PropertyAccessor {
  /**
   * Any index other than 0, 1 or 2 throws IndexOutOfBoundsException with the index as its message.
   */
  override fun `__pika$PropertyGet`(receiver: Any?, index: Int): Any? =
    when (index) {
          0 -> (receiver as DocumentPickerOptions).copyToCacheDirectory
          1 -> (receiver as DocumentPickerOptions).type
          2 -> (receiver as DocumentPickerOptions).multiple
          else -> throw IndexOutOfBoundsException(index.toString())
        }

  /**
   * The suppression is needed because the cast to List<String> cannot check the element type at
   * runtime; a list holding non-strings gets through here and fails only when an element is later
   * read as a String.
   */
  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(receiver: Any?, index: Int, value: Any?) {
    when (index) {
      // Both Boolean properties cast to a non-null Boolean, so passing null for index 0 or 2
      // throws instead of storing a default.
      0 -> (receiver as DocumentPickerOptions).copyToCacheDirectory = value as Boolean
      1 -> (receiver as DocumentPickerOptions).type = value as List<String>
      2 -> (receiver as DocumentPickerOptions).multiple = value as Boolean
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  companion object {
    @JvmField
    val descriptor: ClassDescriptor =
      run {
        // One accessor instance is shared by all property descriptors.
        val accessor = DocumentPickerOptionsBinding()
        // The type property is described as a List with one String type argument and a false flag,
        // which matches the non-null List<String> cast in the setter.
        ClassDescriptor(
          DocumentPickerOptions::class.java,
          arrayOf(AnnotationInfo(RecordMarker::class.java, 16, AnnotationValues.EMPTY)),
          arrayOf(
                  PropertyDescriptor(
                    "copyToCacheDirectory",
                    arrayOf(AnnotationInfo(FieldMarker::class.java, 16, AnnotationValues.EMPTY)),
                    TypeFactories.BOOLEAN,
                    0,
                    accessor,
                  ),
                  PropertyDescriptor(
                    "type",
                    arrayOf(AnnotationInfo(FieldMarker::class.java, 16, AnnotationValues.EMPTY)),
                    TypeFactories.parameterizedTypeOf(
                        List::class.java, false,
                        ListUtils.asList(arrayOf<TypeArgument>(TypeFactories.STRING))),
                    1,
                    accessor,
                  ),
                  PropertyDescriptor(
                    "multiple",
                    arrayOf(AnnotationInfo(FieldMarker::class.java, 16, AnnotationValues.EMPTY)),
                    TypeFactories.BOOLEAN,
                    2,
                    accessor,
                  ),
                ),
          arrayOf(
            ParamInfo(3), ParamInfo(3), ParamInfo(3), ParamInfo(3), ParamInfo(3),
            ParamInfo(3), ParamInfo(3),
          ),
        )
      }
  }
}
