/*
 * Lets generic code read and write the four fields of DownloadOptionsLegacy by position. The
 * descriptor is built once when the object initializes. It lists md5, cache, headers and
 * sessionType with indexes 0 to 3 and points each entry at this object. The get and set methods
 * switch on the same indexes, so a property's index in its descriptor must match its branch in
 * both methods.
 */
package app.filesystem.options

import app.modules.ModuleOwner
import app.records.ReadAccess
import expo.modules.filesystem.legacy.DownloadOptionsLegacy
import expo.modules.filesystem.legacy.SessionType

/** Describes the properties of [DownloadOptionsLegacy] and reads or writes them by index. */
object DownloadOptionsBridge : Reflection.PropertyAccessor {
    @JvmField
    val descriptor: Reflection.ClassDescriptor = run {
        val primitiveTypes = Support.PrimitiveTypes.INSTANCE
        val classAnnotations = arrayOf(
            Annotations.Annotation2(ModuleOwner::class.java, 16, primitiveTypes)
        )

        // Only cache uses the nullable Boolean type factory, which matches the Boolean? cast in
        // the setter, while md5 stays a non-null Boolean.
        val propertyDescriptors = arrayOf(
            Reflection.PropertyDescriptor(
                "md5",
                arrayOf(Annotations.Annotation2(ReadAccess::class.java, 16, primitiveTypes)),
                Reflection.TypeFactories.booleanType,
                0,
                this
            ),
            Reflection.PropertyDescriptor(
                "cache",
                arrayOf(Annotations.Annotation2(ReadAccess::class.java, 16, primitiveTypes)),
                Reflection.TypeFactories.nullableBooleanType,
                1,
                this
            ),
            Reflection.PropertyDescriptor(
                "headers",
                arrayOf(Annotations.Annotation2(ReadAccess::class.java, 16, primitiveTypes)),
                Reflection.TypeFactories.genericType(
                    Map::class.java,
                    true,
                    Support.ListUtils.asList(
                        arrayOf(Reflection.TypeFactories.mapArgument, Reflection.TypeFactories.mapArgument)
                    )
                ),
                2,
                this
            ),
            Reflection.PropertyDescriptor(
                "sessionType",
                arrayOf(Annotations.Annotation2(ReadAccess::class.java, 16, primitiveTypes)),
                Reflection.TypeFactories.classType(SessionType::class.java, false, null),
                3,
                this
            )
        )
        // There are eight entries against four properties, and the length is fixed here rather
        // than derived from propertyDescriptors.
        val paramInfos = arrayOf(Params.ParamInfo(3), Params.ParamInfo(3), Params.ParamInfo(3), Params.ParamInfo(3), Params.ParamInfo(3), Params.ParamInfo(3), Params.ParamInfo(3), Params.ParamInfo(3))
        Reflection.ClassDescriptor(DownloadOptionsLegacy::class.java, classAnnotations, propertyDescriptors, paramInfos)
    }

    /**
     * An index outside 0 to 3 throws IndexOutOfBoundsException carrying that index, and an obj
     * that is not a DownloadOptionsLegacy fails the cast.
     */
    override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? = when (index) {
        0 -> (obj as DownloadOptionsLegacy).md5
        1 -> (obj as DownloadOptionsLegacy).cache
        2 -> (obj as DownloadOptionsLegacy).headers
        3 -> (obj as DownloadOptionsLegacy).sessionType
        else -> throw IndexOutOfBoundsException(index.toString())
    }

    /**
     * The headers cast cannot check key and value types at runtime. A map with non-String entries
     * is stored as is and can fail later, where its entries are read as Strings.
     */
    @Suppress("UNCHECKED_CAST")
    override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
        when (index) {
            0 -> (obj as DownloadOptionsLegacy).md5 = value as Boolean
            1 -> (obj as DownloadOptionsLegacy).cache = value as Boolean?
            2 -> (obj as DownloadOptionsLegacy).headers = value as Map<String, String>?
            3 -> (obj as DownloadOptionsLegacy).sessionType = value as SessionType
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }
}
