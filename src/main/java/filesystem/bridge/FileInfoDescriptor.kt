/*
 * Builds a ClassDescriptor for FileInfo with six ReadAccess properties indexed 0 through 5. Each
 * PropertyDescriptor gets this object as its accessor, so reads and writes through the descriptor
 * come back to the get and set methods below, which switch on the same indices. Only the property
 * at index 0 has a non-null type. The other five use nullable String or Long types, matching the
 * casts in the setter.
 */
package filesystem.bridge

import annotations.AnnotationInfo
import expo.modules.filesystem.FileInfo
import modules.ModuleOwner
import params.ParamInfo
import app.records.ReadAccess
import reflect.ClassDescriptor
import reflect.PropertyAccessor
import reflect.PropertyDescriptor
import reflect.TypeFactories
import util.EmptyArguments

/** Describes [FileInfo] and reads or writes its properties by index. */
object FileInfoDescriptor : PropertyAccessor {
  @JvmField
  val descriptor: ClassDescriptor = run {
    // The one EmptyArguments instance is shared by every AnnotationInfo built in this block.
    val emptyArguments = EmptyArguments.INSTANCE
    val moduleOwnerAnnotation = AnnotationInfo(ModuleOwner::class.java, 16, emptyArguments)
    val existsProperty =
      PropertyDescriptor(
        "exists",
        arrayOf(AnnotationInfo(ReadAccess::class.java, 16, emptyArguments)),
        TypeFactories.BOOLEAN,
        0,
        this
      )
    val uriProperty =
      PropertyDescriptor(
        "uri",
        arrayOf(AnnotationInfo(ReadAccess::class.java, 16, emptyArguments)),
        TypeFactories.NULLABLE_STRING,
        1,
        this
      )
    val md5Property =
      PropertyDescriptor(
        "md5",
        arrayOf(AnnotationInfo(ReadAccess::class.java, 16, emptyArguments)),
        TypeFactories.NULLABLE_STRING,
        2,
        this
      )
    // size and the two time fields share the nullable Long type, so each may be absent, and the
    // setter's Long? casts accept null for them.
    val sizeProperty =
      PropertyDescriptor(
        "size",
        arrayOf(AnnotationInfo(ReadAccess::class.java, 16, emptyArguments)),
        TypeFactories.NULLABLE_LONG,
        3,
        this
      )
    val modificationTimeProperty =
      PropertyDescriptor(
        "modificationTime",
        arrayOf(AnnotationInfo(ReadAccess::class.java, 16, emptyArguments)),
        TypeFactories.NULLABLE_LONG,
        4,
        this
      )
    val creationTimeProperty =
      PropertyDescriptor(
        "creationTime",
        arrayOf(AnnotationInfo(ReadAccess::class.java, 16, emptyArguments)),
        TypeFactories.NULLABLE_LONG,
        5,
        this
      )

    ClassDescriptor(
      FileInfo::class.java,
      arrayOf(moduleOwnerAnnotation),
      arrayOf(
        existsProperty,
        uriProperty,
        md5Property,
        sizeProperty,
        modificationTimeProperty,
        creationTimeProperty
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
        ParamInfo(3)
      )
    )
  }

  /**
   * Each branch reads one property and returns it boxed. For example, index 3 yields size as a
   * Long or null, and index 6 or -1 throws IndexOutOfBoundsException carrying that number.
   */
  override fun `__pika$PropertyGet`(instance: Any?, propertyId: Int): Any? {
    return when (propertyId) {
      0 -> (instance as FileInfo).exists
      1 -> (instance as FileInfo).uri
      2 -> (instance as FileInfo).md5
      3 -> (instance as FileInfo).size
      4 -> (instance as FileInfo).modificationTime
      5 -> (instance as FileInfo).creationTime
      else -> throw IndexOutOfBoundsException(propertyId.toString())
    }
  }

  override fun `__pika$PropertySet`(instance: Any?, propertyId: Int, value: Any?) {
    when (propertyId) {
      // exists is the only non-null property, so passing null at index 0 fails the cast, while
      // null is accepted for indices 1 through 5.
      0 -> (instance as FileInfo).exists = value as Boolean
      1 -> (instance as FileInfo).uri = value as String?
      2 -> (instance as FileInfo).md5 = value as String?
      3 -> (instance as FileInfo).size = value as Long?
      4 -> (instance as FileInfo).modificationTime = value as Long?
      5 -> (instance as FileInfo).creationTime = value as Long?
      else -> throw IndexOutOfBoundsException(propertyId.toString())
    }
  }
}
