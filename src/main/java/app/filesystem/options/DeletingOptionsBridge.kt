/*
 * Exposes the single idempotent flag of DeletingOptions through an index-based accessor. The
 * descriptor lists that property with its name, annotations, Boolean type and index 0, and names
 * this object as its accessor. A caller holding the descriptor reads or writes the field by
 * passing that index to the get and set methods below.
 */
package app.filesystem.options

import app.modules.ModuleOwner
import app.records.ReadAccess
import expo.modules.filesystem.legacy.DeletingOptions

/** Describes the properties of [DeletingOptions] and reads or writes them by index. */
object DeletingOptionsBridge : Reflection.PropertyAccessor {
    @JvmField
    val descriptor: Reflection.ClassDescriptor = run {
        val primitiveTypes = Support.PrimitiveTypes.INSTANCE
        val classAnnotations = arrayOf(
            Annotations.Annotation2(ModuleOwner::class.java, 16, primitiveTypes)
        )

        val propertyDescriptors = arrayOf(
            Reflection.PropertyDescriptor(
                "idempotent",
                arrayOf(Annotations.Annotation2(ReadAccess::class.java, 16, primitiveTypes)),
                Reflection.TypeFactories.booleanType,
                0,
                this
            )
        )
        // This array has a fixed length and is not computed from propertyDescriptors, so adding a
        // property does not change its size.
        val paramInfos = arrayOf(Params.ParamInfo(3), Params.ParamInfo(3), Params.ParamInfo(3), Params.ParamInfo(3), Params.ParamInfo(3))
        Reflection.ClassDescriptor(DeletingOptions::class.java, classAnnotations, propertyDescriptors, paramInfos)
    }

    override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? = when (index) {
        0 -> (obj as DeletingOptions).idempotent
        else -> throw IndexOutOfBoundsException(index.toString())
    }

    override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
        when (index) {
            // A null value fails the non-null Boolean cast, so the flag cannot be cleared through
            // this path.
            0 -> (obj as DeletingOptions).idempotent = value as Boolean
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }
}
