/*
 * Gives index-based read and write access to the encoding and append fields of WritingOptions. The
 * descriptor registers encoding at index 0 as a non-null EncodingType class type and append at
 * index 1 as a Boolean, and this object handles both. The get and set methods dispatch on those
 * same indexes.
 */
package app.filesystem.options

import app.modules.ModuleOwner
import app.records.ReadAccess
import expo.modules.filesystem.legacy.EncodingType
import expo.modules.filesystem.legacy.WritingOptions

/** Describes the properties of [WritingOptions] and reads or writes them by index. */
object WritingOptionsBridge : Reflection.PropertyAccessor {
    @JvmField
    val descriptor: Reflection.ClassDescriptor = run {
        val primitiveTypes = Support.PrimitiveTypes.INSTANCE
        val classAnnotations = arrayOf(
            Annotations.Annotation2(ModuleOwner::class.java, 16, primitiveTypes)
        )

        val propertyDescriptors = arrayOf(
            Reflection.PropertyDescriptor(
                "encoding",
                arrayOf(Annotations.Annotation2(ReadAccess::class.java, 16, primitiveTypes)),
                Reflection.TypeFactories.classType(EncodingType::class.java, false, null),
                0,
                this
            ),
            Reflection.PropertyDescriptor(
                "append",
                arrayOf(Annotations.Annotation2(ReadAccess::class.java, 16, primitiveTypes)),
                Reflection.TypeFactories.booleanType,
                1,
                this
            )
        )
        // Six fixed entries, independent of the two property descriptors, so adding a property
        // leaves this array unchanged.
        val paramInfos = arrayOf(Params.ParamInfo(3), Params.ParamInfo(3), Params.ParamInfo(3), Params.ParamInfo(3), Params.ParamInfo(3), Params.ParamInfo(3))
        Reflection.ClassDescriptor(WritingOptions::class.java, classAnnotations, propertyDescriptors, paramInfos)
    }

    override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? = when (index) {
        0 -> (obj as WritingOptions).encoding
        1 -> (obj as WritingOptions).append
        else -> throw IndexOutOfBoundsException(index.toString())
    }

    /**
     * Both casts are to non-null types, so passing null for either index throws instead of
     * clearing the field. An unknown index throws IndexOutOfBoundsException.
     */
    override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
        when (index) {
            0 -> (obj as WritingOptions).encoding = value as EncodingType
            1 -> (obj as WritingOptions).append = value as Boolean
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }
}
