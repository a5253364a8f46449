/*
 * Exposes FilePrintResult to a descriptor-based property system. The companion builds one
 * ClassDescriptor that lists three properties, and all three are bound to one shared accessor. The
 * get and set methods then pick the property by the index stored in its descriptor. Index 0 is
 * uri, 1 is numberOfPages and 2 is base64, so the descriptor order and the `when` branches must
 * stay in step. Reads box the page count, and writes cast the untyped value to the property's
 * declared type.
 */
package app.print.bridge

import app.annotations.AnnotationInfo
import app.descriptors.ClassDescriptor
import app.descriptors.DescriptorConstants
import app.descriptors.PropertyAccessor
import app.descriptors.PropertyDescriptor
import app.descriptors.TypeFactories
import app.owner.ModuleOwner
import app.records.ReadAccess
import expo.modules.print.FilePrintResult

/**
 * Property accessor und Definition fuer FilePrintResult.
 *
 * Properties: uri, numberOfPages, base64.
 */
class FilePrintResultAccessor : app.descriptors.PropertyAccessor {

    companion object {
        /** Static descriptor instance */
        @JvmField
        val definition: ClassDescriptor = run {
            // One accessor instance serves all three descriptors, because each descriptor carries
            // its own index to choose the branch.
            val accessor = FilePrintResultAccessor()
            return@run app.descriptors.ClassDescriptor(
                FilePrintResult::class.java,
                arrayOf(
                    AnnotationInfo(
                        ModuleOwner::class.java,
                        16,
                        app.types.PrimitiveTypes.DEFAULT,
                    ),
                ),
                arrayOf(
                    app.descriptors.PropertyDescriptor(
                        "uri",
                        arrayOf(
                            AnnotationInfo(
                                ReadAccess::class.java,
                                16,
                                app.types.PrimitiveTypes.DEFAULT,
                            ),
                        ),
                        TypeFactories.STRING,
                        0,
                        accessor,
                    ),
                    PropertyDescriptor(
                        "numberOfPages",
                        arrayOf(
                            AnnotationInfo(
                                ReadAccess::class.java,
                                16,
                                app.types.PrimitiveTypes.DEFAULT,
                            ),
                        ),
                        TypeFactories.INT,
                        1,
                        accessor,
                    ),
                    PropertyDescriptor(
                        "base64",
                        arrayOf(
                            AnnotationInfo(
                                ReadAccess::class.java,
                                16,
                                app.types.PrimitiveTypes.DEFAULT,
                            ),
                        ),
                        TypeFactories.NULLABLE_STRING,
                        2,
                        accessor,
                    ),
                ),
                DescriptorConstants.DEFAULT_ENTRIES,
            )
        }
    }

    /**
     * Every branch casts the receiver to FilePrintResult, so a null receiver or one of another
     * type fails the cast.
     */
    override fun `__pika$PropertyGet`(receiver: Any?, index: Int): Any? {
        return when (index) {
            0 -> {
                (receiver as FilePrintResult).uri
            }
            1 -> {
                // numberOfPages is an Int, so it is boxed to fit the Any? return type.
                Integer.valueOf(
                    (receiver as FilePrintResult).numberOfPages
                )
            }
            2 -> {
                (receiver as FilePrintResult).base64
            }
            else -> {
                // Any index outside 0..2 throws, with the index as the message; for example, index
                // 3 gives the message "3".
                throw IndexOutOfBoundsException(index.toString())
            }
        }
    }

    /**
     * Each branch casts the value to its descriptor's type: uri needs a non-null String, and
     * numberOfPages needs an Int.
     */
    override fun `__pika$PropertySet`(receiver: Any?, index: Int, value: Any?) {
        when (index) {
            0 -> {
                (receiver as FilePrintResult).uri =
                    value as String
            }
            1 -> {
                (receiver as FilePrintResult).numberOfPages =
                    (value as Int).toInt()
            }
            // The nullable cast accepts null here, which matches the NULLABLE_STRING type declared
            // for base64.
            2 -> {
                (receiver as FilePrintResult).base64 =
                    value as String?
            }
            else -> {
                throw IndexOutOfBoundsException(index.toString())
            }
        }
    }
}
