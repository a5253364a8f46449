/*
 * Reads and writes ScrollToParam's x, y and animated by numeric index and publishes a
 * ClassDescriptor that lists them as indexes 0, 1 and 2 with DOUBLE, DOUBLE and BOOLEAN types.
 * Each descriptor entry carries its index and the shared accessor, so the index in each entry must
 * equal the matching when branch in both methods.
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
import expo.modules.webview.ScrollToParam

/** Index-based property access and descriptor for [ScrollToParam]. */
class ScrollToParamBinding : PropertyAccessor {
  /**
   * The coordinates come back boxed as Double and animated as Boolean; an index such as 3 throws
   * IndexOutOfBoundsException("3").
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? =
    when (index) {
      0 -> (obj as ScrollToParam).x
      1 -> (obj as ScrollToParam).y
      2 -> (obj as ScrollToParam).animated
      else -> throw IndexOutOfBoundsException(index.toString())
    }

  override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
    when (index) {
      // The cast needs exactly a boxed Double: a boxed Int such as 5 fails with ClassCastException
      // instead of widening to 5.0, and a null value fails as well.
      0 -> (obj as ScrollToParam).x = value as Double
      1 -> (obj as ScrollToParam).y = value as Double
      2 -> (obj as ScrollToParam).animated = value as Boolean
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  companion object {
    // One accessor instance shared by all property descriptors
    private val binding = ScrollToParamBinding()

    @JvmField
    val descriptor: ClassDescriptor = ClassDescriptor(
        ScrollToParam::class.java,
        arrayOf<AnnotationEntry>(AnnotationEntry(ModuleOwner::class.java, 16, PrimitiveTypes.DEFAULT)),
        arrayOf<PropertyDescriptor?>(PropertyDescriptor(
          "x",
          arrayOf<AnnotationEntry>(AnnotationEntry(ReadAccess::class.java, 16, PrimitiveTypes.DEFAULT)),
          TypeFactories.DOUBLE,
          0,
          binding,
        ), PropertyDescriptor(
          "y",
          arrayOf<AnnotationEntry>(AnnotationEntry(ReadAccess::class.java, 16, PrimitiveTypes.DEFAULT)),
          TypeFactories.DOUBLE,
          1,
          binding,
        ), PropertyDescriptor(
          "animated",
          arrayOf<AnnotationEntry>(AnnotationEntry(ReadAccess::class.java, 16, PrimitiveTypes.DEFAULT)),
          TypeFactories.BOOLEAN,
          2,
          binding,
        )),
        arrayOf<ParamInfo>(ParamInfo(3), ParamInfo(3), ParamInfo(3), ParamInfo(3), ParamInfo(3), ParamInfo(3), ParamInfo(3)),
      )
  }
}
