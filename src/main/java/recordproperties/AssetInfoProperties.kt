/*
 * Describes the ten readable properties of AssetInfo and reads or writes them by position. The
 * descriptor lists each property with its name, annotations, declared type and an index. It passes
 * this object as the accessor, so whoever holds a property descriptor comes back here with that
 * index. The get and set methods map the same indices 0 to 9 onto the record's fields, so the
 * order in the descriptor list and the when branches must change together. Nothing here holds
 * state beyond the descriptor, which is built once when the object is initialized.
 */
package recordproperties

import descriptors.ClassDescriptor
import descriptors.PropertyAccessor
import descriptors.PropertyDescriptor
import descriptors.TypeFactories
import types.PrimitiveTypes
import modules.ModuleOwner
import annotations.AnnotationDescriptor
import android.net.Uri
import app.records.ReadAccess
import expo.modules.medialibrary.next.objects.wrappers.MediaType
import expo.modules.medialibrary.next.records.AssetInfo
import params.ParamInfo

/** Property descriptor and accessor for [AssetInfo] records. */
public object AssetInfoProperties : PropertyAccessor {
  @JvmField
  val descriptor: ClassDescriptor = ClassDescriptor(
    AssetInfo::class.java,
    arrayOf(
      AnnotationDescriptor(
        ModuleOwner::class.java,
        16,
        PrimitiveTypes.EMPTY
      )
    ),
    arrayOf(
        PropertyDescriptor(
          "id",
          arrayOf(
            AnnotationDescriptor(
              ReadAccess::class.java,
              16,
              PrimitiveTypes.EMPTY
            )
          ),
          TypeFactories.classType(
            Uri::class.java,
            false,
            null
          ),
          0,
          this
        ),
      PropertyDescriptor(
        "creationTime",
        arrayOf(
          AnnotationDescriptor(
            ReadAccess::class.java,
            16,
            PrimitiveTypes.EMPTY
          )
        ),
        TypeFactories.nullableLongType,
        1,
        this
      ),
      PropertyDescriptor(
        "duration",
        arrayOf(
          AnnotationDescriptor(
            ReadAccess::class.java,
            16,
            PrimitiveTypes.EMPTY
          )
        ),
        TypeFactories.nullableLongType,
        2,
        this
      ),
      PropertyDescriptor(
        "filename",
        arrayOf(
          AnnotationDescriptor(
            ReadAccess::class.java,
            16,
            PrimitiveTypes.EMPTY
          )
        ),
        TypeFactories.stringType,
        3,
        this
      ),
      PropertyDescriptor(
        "height",
        arrayOf(
          AnnotationDescriptor(
            ReadAccess::class.java,
            16,
            PrimitiveTypes.EMPTY
          )
        ),
        TypeFactories.intType,
        4,
        this
      ),
      PropertyDescriptor(
        "width",
        arrayOf(
          AnnotationDescriptor(
            ReadAccess::class.java,
            16,
            PrimitiveTypes.EMPTY
          )
        ),
        TypeFactories.intType,
        5,
        this
      ),
      PropertyDescriptor(
        "mediaType",
        arrayOf(
          AnnotationDescriptor(
            ReadAccess::class.java,
            16,
            PrimitiveTypes.EMPTY
          )
        ),
        TypeFactories.classType(
          MediaType::class.java,
          false,
          null
        ),
        6,
        this
      ),
      PropertyDescriptor(
        "modificationTime",
        arrayOf(
          AnnotationDescriptor(
            ReadAccess::class.java,
            16,
            PrimitiveTypes.EMPTY
          )
        ),
        TypeFactories.nullableLongType,
        7,
        this
      ),
      PropertyDescriptor(
        "uri",
        arrayOf(
          AnnotationDescriptor(
            ReadAccess::class.java,
            16,
            PrimitiveTypes.EMPTY
          )
        ),
        TypeFactories.classType(
          Uri::class.java,
          false,
          null
        ),
        8,
        this
      ),
      PropertyDescriptor(
        "isFavorite",
        arrayOf(
          AnnotationDescriptor(
            ReadAccess::class.java,
            16,
            PrimitiveTypes.EMPTY
          )
        ),
        TypeFactories.booleanType,
        9,
        this
      )
    ),
    arrayOf(
        ParamInfo(3),
      ParamInfo(3),
      ParamInfo(3),
      ParamInfo(3),
      ParamInfo(3),
      ParamInfo(3),
      ParamInfo(3),
      ParamInfo(3),
      ParamInfo(3),
      ParamInfo(3),
      ParamInfo(3),
      ParamInfo(3),
      ParamInfo(3),
      ParamInfo(3))
  )

  /**
   * Returns the field at the given index from an AssetInfo, boxed as Any?, and nullable fields
   * such as creationTime or duration may come back null.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? {
    // Each branch casts the instance itself, so an instance of another class fails with
    // ClassCastException, and a null instance also fails the cast before any field is read.
    return when(index) {
      0 -> (instance as AssetInfo).id
      1 -> (instance as AssetInfo).creationTime
      2 -> (instance as AssetInfo).duration
      3 -> (instance as AssetInfo).filename
      4 -> (instance as AssetInfo).height
      5 -> (instance as AssetInfo).width
      6 -> (instance as AssetInfo).mediaType
      7 -> (instance as AssetInfo).modificationTime
      8 -> (instance as AssetInfo).uri
      // Index 9 is the last valid one, so index 10, for example, reaches the else branch and
      // throws IndexOutOfBoundsException with the message "10".
      9 -> (instance as AssetInfo).isFavorite
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * Writes value into the field at the given index. The casts follow the types declared in the
   * descriptor, so only creationTime, duration and modificationTime accept null.
   */
  override fun `__pika$PropertySet`(
    instance: Any?,
    index: Int,
    value: Any?
  ) {
    when(index) {
      // The cast to Uri fails on null, so id cannot be cleared through this path.
      0 -> (instance as AssetInfo).id = value as Uri
      1 -> (instance as AssetInfo).creationTime = value as Long?
      2 -> (instance as AssetInfo).duration = value as Long?
      3 -> (instance as AssetInfo).filename = value as String
      // The cast does no numeric conversion, so a boxed Int 1080 sets height to 1080 while a boxed
      // Long 1080L throws ClassCastException.
      4 -> (instance as AssetInfo).height = value as Int
      5 -> (instance as AssetInfo).width = value as Int
      6 -> (instance as AssetInfo).mediaType = value as MediaType
      7 -> (instance as AssetInfo).modificationTime = value as Long?
      8 -> (instance as AssetInfo).uri = value as Uri
      9 -> (instance as AssetInfo).isFavorite = value as Boolean
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
