/*
 * Maps OnRenderProcessGoneEvent's url, title and didCrash to indexes 0, 1 and 2 for get and set
 * through a static ClassDescriptor. The order differs from OnMessageEventBinding, where title is 0
 * and url is 1, so an index only has meaning alongside the descriptor of the same class. Both
 * accessor methods and the descriptor entries must agree on every index.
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
import expo.modules.webview.OnRenderProcessGoneEvent

/** Index-based property access and descriptor for [OnRenderProcessGoneEvent]. */
class OnRenderProcessGoneEventBinding : PropertyAccessor {
  /**
   * Index 2 returns didCrash boxed as Boolean, and any index outside 0 to 2 throws
   * IndexOutOfBoundsException.
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? =
    when (index) {
      0 -> (obj as OnRenderProcessGoneEvent).url
      1 -> (obj as OnRenderProcessGoneEvent).title
      2 -> (obj as OnRenderProcessGoneEvent).didCrash
      else -> throw IndexOutOfBoundsException(index.toString())
    }

  override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
    when (index) {
      0 -> (obj as OnRenderProcessGoneEvent).url = value as String
      1 -> (obj as OnRenderProcessGoneEvent).title = value as String
      // The value must be a non-null Boolean; a null or a value of any other type fails the cast
      // before the field changes.
      2 -> (obj as OnRenderProcessGoneEvent).didCrash = value as Boolean
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  companion object {
    // One accessor instance shared by all property descriptors
    private val binding = OnRenderProcessGoneEventBinding()

    /**
     * Exposed as a static field for Java callers, it is built once when the companion initializes,
     * after binding.
     */
    @JvmField
    val descriptor: ClassDescriptor = ClassDescriptor(
        OnRenderProcessGoneEvent::class.java,
        arrayOf<AnnotationEntry>(AnnotationEntry(ModuleOwner::class.java, 16, PrimitiveTypes.DEFAULT)),
        arrayOf<PropertyDescriptor?>(PropertyDescriptor(
          "url",
          arrayOf<AnnotationEntry>(AnnotationEntry(ReadAccess::class.java, 16, PrimitiveTypes.DEFAULT)),
          TypeFactories.STRING,
          0,
          binding,
        ), PropertyDescriptor(
          "title",
          arrayOf<AnnotationEntry>(AnnotationEntry(ReadAccess::class.java, 16, PrimitiveTypes.DEFAULT)),
          TypeFactories.STRING,
          1,
          binding,
        ), PropertyDescriptor(
          "didCrash",
          arrayOf<AnnotationEntry>(AnnotationEntry(ReadAccess::class.java, 16, PrimitiveTypes.DEFAULT)),
          TypeFactories.BOOLEAN,
          2,
          binding,
        )),
        arrayOf<ParamInfo>(ParamInfo(3), ParamInfo(3), ParamInfo(3), ParamInfo(3), ParamInfo(3), ParamInfo(3), ParamInfo(3)),
      )
  }
}
