/*
 * Builds a ClassDescriptor for WatchEventPayload with six ReadAccess properties indexed 0 through
 * 5. They cover the event type, the affected path and whether it is a directory, an Int of flags,
 * and an optional second path with its own directory flag. This object is passed as the accessor
 * to each PropertyDescriptor, so the descriptor routes every read and write to the index-switched
 * methods below. The index given to each PropertyDescriptor must match its when branch, or values
 * land in the wrong field.
 */
package filesystem.bridge

import annotations.AnnotationInfo
import expo.modules.filesystem.WatchEventPayload
import expo.modules.filesystem.WatchEventType
import modules.ModuleOwner
import params.ParamInfo
import app.records.ReadAccess
import reflect.ClassDescriptor
import reflect.PropertyAccessor
import reflect.PropertyDescriptor
import reflect.TypeFactories
import util.EmptyArguments

/** Describes [WatchEventPayload] and reads or writes its properties by index. */
object WatchEventPayloadDescriptor : PropertyAccessor {
  @JvmField
  val descriptor: ClassDescriptor = run {
    val emptyArguments = EmptyArguments.INSTANCE
    val moduleOwnerAnnotation = AnnotationInfo(ModuleOwner::class.java, 16, emptyArguments)
    // Typed through forClass for WatchEventType with false and null, like the other forClass calls
    // shown. The setter's cast to non-null WatchEventType rejects null.
    val typeProperty =
      PropertyDescriptor(
        "type",
        arrayOf(AnnotationInfo(ReadAccess::class.java, 16, emptyArguments)),
        TypeFactories.forClass(WatchEventType::class.java, false, null),
        0,
        this
      )
    val pathProperty =
      PropertyDescriptor(
        "path",
        arrayOf(AnnotationInfo(ReadAccess::class.java, 16, emptyArguments)),
        TypeFactories.STRING,
        1,
        this
      )
    val isDirectoryProperty =
      PropertyDescriptor(
        "isDirectory",
        arrayOf(AnnotationInfo(ReadAccess::class.java, 16, emptyArguments)),
        TypeFactories.BOOLEAN,
        2,
        this
      )
    // nativeEventFlags is a plain Int, so reads return a boxed Int and writes need a non-null Int
    // value. A Long or null fails the cast.
    val nativeEventFlagsProperty =
      PropertyDescriptor(
        "nativeEventFlags",
        arrayOf(AnnotationInfo(ReadAccess::class.java, 16, emptyArguments)),
        TypeFactories.INT,
        3,
        this
      )
    // newPath and newPathIsDirectory are the only nullable properties here, declared with
    // NULLABLE_STRING and NULLABLE_BOOLEAN, and their setter casts accept null.
    val newPathProperty =
      PropertyDescriptor(
        "newPath",
        arrayOf(AnnotationInfo(ReadAccess::class.java, 16, emptyArguments)),
        TypeFactories.NULLABLE_STRING,
        4,
        this
      )
    val newPathIsDirectoryProperty =
      PropertyDescriptor(
        "newPathIsDirectory",
        arrayOf(AnnotationInfo(ReadAccess::class.java, 16, emptyArguments)),
        TypeFactories.NULLABLE_BOOLEAN,
        5,
        this
      )

    ClassDescriptor(
      WatchEventPayload::class.java,
      arrayOf(moduleOwnerAnnotation),
      arrayOf(
        typeProperty,
        pathProperty,
        isDirectoryProperty,
        nativeEventFlagsProperty,
        newPathProperty,
        newPathIsDirectoryProperty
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
   * For example, index 4 returns newPath, which may be null. Any index outside 0 to 5 throws
   * IndexOutOfBoundsException with that index as its message.
   */
  override fun `__pika$PropertyGet`(instance: Any?, propertyId: Int): Any? {
    return when (propertyId) {
      0 -> (instance as WatchEventPayload).type
      1 -> (instance as WatchEventPayload).path
      2 -> (instance as WatchEventPayload).isDirectory
      3 -> (instance as WatchEventPayload).nativeEventFlags
      4 -> (instance as WatchEventPayload).newPath
      5 -> (instance as WatchEventPayload).newPathIsDirectory
      else -> throw IndexOutOfBoundsException(propertyId.toString())
    }
  }

  override fun `__pika$PropertySet`(instance: Any?, propertyId: Int, value: Any?) {
    when (propertyId) {
      // Indices 0 through 3 cast to non-null types, so null for any of them fails before the field
      // is assigned.
      0 -> (instance as WatchEventPayload).type = value as WatchEventType
      1 -> (instance as WatchEventPayload).path = value as String
      2 -> (instance as WatchEventPayload).isDirectory = value as Boolean
      3 -> (instance as WatchEventPayload).nativeEventFlags = value as Int
      4 -> (instance as WatchEventPayload).newPath = value as String?
      5 -> (instance as WatchEventPayload).newPathIsDirectory = value as Boolean?
      else -> throw IndexOutOfBoundsException(propertyId.toString())
    }
  }
}
