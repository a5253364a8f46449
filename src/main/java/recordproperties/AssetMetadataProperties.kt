/*
 * Describes the nine readable properties of AssetMetadata and reads or writes them by index, in
 * the same pattern as the asset info accessor but without a uri field. The descriptor pairs each
 * name with an index and passes this object as the accessor. The get and set when branches map
 * those same indices 0 to 8 onto the record. Here filename, height and width are declared
 * nullable, so their setters accept null.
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
import expo.modules.medialibrary.next.records.AssetMetadata
import params.ParamInfo

/** Property descriptor and accessor for [AssetMetadata] records. */
public object AssetMetadataProperties : PropertyAccessor {
  @JvmField
  val descriptor: ClassDescriptor = ClassDescriptor(
    AssetMetadata::class.java,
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
        TypeFactories.nullableStringType,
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
        TypeFactories.nullableIntType,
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
        TypeFactories.nullableIntType,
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
        "isFavorite",
        arrayOf(
          AnnotationDescriptor(
            ReadAccess::class.java,
            16,
            PrimitiveTypes.EMPTY
          )
        ),
        TypeFactories.booleanType,
        8,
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
      ParamInfo(3))
  )

  /**
   * Returns the field at the given index from an AssetMetadata, and filename, height, width and
   * the time fields may come back null.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? {
    // An instance that is not an AssetMetadata, or a null instance, fails the cast with an
    // exception before any field is read.
    return when(index) {
      0 -> (instance as AssetMetadata).id
      1 -> (instance as AssetMetadata).creationTime
      2 -> (instance as AssetMetadata).duration
      3 -> (instance as AssetMetadata).filename
      4 -> (instance as AssetMetadata).height
      5 -> (instance as AssetMetadata).width
      6 -> (instance as AssetMetadata).mediaType
      7 -> (instance as AssetMetadata).modificationTime
      // Index 8 is the last valid one, so index 9, which is isFavorite in the asset info accessor,
      // lands in else here and throws IndexOutOfBoundsException("9").
      8 -> (instance as AssetMetadata).isFavorite
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * Writes value to the field at the given index, with casts that mirror the descriptor types.
   * Null is accepted for indices 1 to 5 and 7 and rejected for id, mediaType and isFavorite.
   */
  override fun `__pika$PropertySet`(
    instance: Any?,
    index: Int,
    value: Any?
  ) {
    when(index) {
      // A null value fails the non-null Uri cast and leaves id unchanged.
      0 -> (instance as AssetMetadata).id = value as Uri
      1 -> (instance as AssetMetadata).creationTime = value as Long?
      2 -> (instance as AssetMetadata).duration = value as Long?
      3 -> (instance as AssetMetadata).filename = value as String?
      4 -> (instance as AssetMetadata).height = value as Int?
      5 -> (instance as AssetMetadata).width = value as Int?
      6 -> (instance as AssetMetadata).mediaType = value as MediaType
      // The Long? cast takes null or a boxed Long, while a boxed Int such as 5 throws
      // ClassCastException because no numeric widening happens.
      7 -> (instance as AssetMetadata).modificationTime = value as Long?
      8 -> (instance as AssetMetadata).isFavorite = value as Boolean
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
