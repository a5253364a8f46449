/*
 * Lets a caller read and write the three String fields of OnMessageEvent by position instead of by
 * name. The companion's descriptor lists title, url and data with indexes 0, 1 and 2, each
 * pointing at one shared OnMessageEventBinding. Those indexes must match the when branches in both
 * accessor methods, or a descriptor would reach the wrong field.
 */
package webview.bindings

import primitives.PrimitiveTypes
import owners.ModuleOwner
import app.records.ReadAccess
import descriptors.ClassDescriptor
import descriptors.PropertyAccessor
import descriptors.PropertyDescriptor
import descriptors.TypeFactories
import annotations.AnnotationEntry
import params.ParamInfo
import expo.modules.webview.OnMessageEvent

/** Index-based property access and descriptor for [OnMessageEvent]. */
class OnMessageEventBinding : PropertyAccessor {
  /**
   * An unknown index throws IndexOutOfBoundsException with the index as its message, and an obj of
   * another type fails the cast.
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? =
    when (index) {
      0 -> (obj as OnMessageEvent).title
      1 -> (obj as OnMessageEvent).url
      2 -> (obj as OnMessageEvent).data
      else -> throw IndexOutOfBoundsException(index.toString())
    }

  override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
    when (index) {
      // The non-null casts make a null value throw instead of being stored, matching
      // TypeFactories.STRING in the descriptors.
      0 -> (obj as OnMessageEvent).title = value as String
      1 -> (obj as OnMessageEvent).url = value as String
      2 -> (obj as OnMessageEvent).data = value as String
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * Companion properties initialize top to bottom, so binding must stay above descriptor; if it
   * were moved below, it would still be null when the descriptors are built.
   */
  companion object {
    // One accessor instance shared by all property descriptors
    private val binding = OnMessageEventBinding()

    @JvmField
    val descriptor: ClassDescriptor = ClassDescriptor(
        OnMessageEvent::class.java,
        arrayOf<AnnotationEntry>(AnnotationEntry(ModuleOwner::class.java, 16, PrimitiveTypes.DEFAULT)),
        arrayOf<PropertyDescriptor?>(PropertyDescriptor(
          "title",
          arrayOf<AnnotationEntry>(AnnotationEntry(ReadAccess::class.java, 16, PrimitiveTypes.DEFAULT)),
          TypeFactories.STRING,
          0,
          binding,
        ), PropertyDescriptor(
          "url",
          arrayOf<AnnotationEntry>(AnnotationEntry(ReadAccess::class.java, 16, PrimitiveTypes.DEFAULT)),
          TypeFactories.STRING,
          1,
          binding,
        ), PropertyDescriptor(
          "data",
          arrayOf<AnnotationEntry>(AnnotationEntry(ReadAccess::class.java, 16, PrimitiveTypes.DEFAULT)),
          TypeFactories.STRING,
          2,
          binding,
        )),
        arrayOf<ParamInfo>(ParamInfo(3), ParamInfo(3), ParamInfo(3), ParamInfo(3), ParamInfo(3), ParamInfo(3), ParamInfo(3)),
      )
  }
}
