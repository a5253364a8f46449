/*
 * Gives index-based access to DomWebViewSource's nullable uri property and publishes a static
 * ClassDescriptor whose one entry carries index 0 and its own accessor instance.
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
import expo.modules.webview.DomWebViewSource

/** Index-based property access and descriptor for [DomWebViewSource]. */
class DomWebViewSourceBinding : PropertyAccessor {
  /**
   * Casts obj before reading, so an object of another type fails the cast; any index but 0 throws
   * IndexOutOfBoundsException with the index as its message, e.g. 1 gives "1".
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? =
    when (index) {
      0 -> (obj as DomWebViewSource).uri
      else -> throw IndexOutOfBoundsException(index.toString())
    }

  override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
    when (index) {
      // The nullable cast lets a null value clear uri, in line with TypeFactories.NULLABLE_STRING
      // in the descriptor.
      0 -> (obj as DomWebViewSource).uri = value as String?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  companion object {
    @JvmField
    val descriptor: ClassDescriptor = ClassDescriptor(
        DomWebViewSource::class.java,
        arrayOf<AnnotationEntry>(AnnotationEntry(ModuleOwner::class.java, 16, PrimitiveTypes.DEFAULT)),
        arrayOf<PropertyDescriptor?>(
        PropertyDescriptor(
          "uri",
          arrayOf<AnnotationEntry>(AnnotationEntry(ReadAccess::class.java, 16, PrimitiveTypes.DEFAULT)),
          TypeFactories.NULLABLE_STRING,
          0,
          DomWebViewSourceBinding(),
        )
      ),
        arrayOf<ParamInfo>(ParamInfo(3), ParamInfo(3), ParamInfo(3), ParamInfo(3), ParamInfo(3)),
      )
  }
}
