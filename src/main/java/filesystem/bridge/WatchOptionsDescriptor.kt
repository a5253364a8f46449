/*
 * Builds a ClassDescriptor for WatchOptions with two ReadAccess properties, debounce at index 0
 * and events at index 1, and acts as their accessor through the same object. Reads and writes
 * reach the when branches below by those indices, so the numbers in the descriptors and the
 * branches must agree.
 */
package filesystem.bridge

import annotations.AnnotationInfo
import expo.modules.filesystem.WatchOptions
import modules.ModuleOwner
import params.ParamInfo
import app.records.ReadAccess
import reflect.ClassDescriptor
import reflect.PropertyAccessor
import reflect.PropertyDescriptor
import reflect.TypeArgument
import reflect.TypeFactories
import util.EmptyArguments
import util.ListUtils

/** Describes [WatchOptions] and reads or writes its properties by index. */
object WatchOptionsDescriptor : PropertyAccessor {
  @JvmField
  val descriptor: ClassDescriptor = run {
    val emptyArguments = EmptyArguments.INSTANCE
    val moduleOwnerAnnotation = AnnotationInfo(ModuleOwner::class.java, 16, emptyArguments)
    // debounce uses the non-null LONG type, so the setter needs a Long. An Int or null value fails
    // the cast rather than widening.
    val debounceProperty =
      PropertyDescriptor(
        "debounce",
        arrayOf(AnnotationInfo(ReadAccess::class.java, 16, emptyArguments)),
        TypeFactories.LONG,
        0,
        this
      )
    // events is a List of Strings whose true flag matches the nullable List<String>? cast in the
    // setter. Only the List class is checked at runtime.
    val eventsProperty =
      PropertyDescriptor(
        "events",
        arrayOf(AnnotationInfo(ReadAccess::class.java, 16, emptyArguments)),
        TypeFactories.forGenericClass(
          List::class.java,
          true,
          ListUtils.asList(
            arrayOf<TypeArgument>(
              TypeFactories.STRING
            )
          )
        ),
        1,
        this
      )

    ClassDescriptor(
      WatchOptions::class.java,
      arrayOf(moduleOwnerAnnotation),
      arrayOf(debounceProperty, eventsProperty),
      arrayOf(
        ParamInfo(3),
        ParamInfo(3),
        ParamInfo(3),
        ParamInfo(3),
        ParamInfo(3),
        ParamInfo(3)
      )
    )
  }

  override fun `__pika$PropertyGet`(instance: Any?, propertyId: Int): Any? {
    return when (propertyId) {
      0 -> (instance as WatchOptions).debounce
      1 -> (instance as WatchOptions).events
      else -> throw IndexOutOfBoundsException(propertyId.toString())
    }
  }

  override fun `__pika$PropertySet`(instance: Any?, propertyId: Int, value: Any?) {
    when (propertyId) {
      0 -> (instance as WatchOptions).debounce = value as Long
      1 -> (instance as WatchOptions).events = value as List<String>?
      else -> throw IndexOutOfBoundsException(propertyId.toString())
    }
  }
}
