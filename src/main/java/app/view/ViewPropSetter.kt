/*
 * Applies one prop to a native view: the value arrives as a Dynamic, is converted through the
 * definition's converter, and the result goes to the setter. Any failure is rethrown as a
 * ModuleCallException naming the prop and the view class.
 */
package app.view

import core.ViewDefinition
import exceptions.ModuleCallException
import errors.NativeException
import android.view.View
import com.facebook.react.bridge.Dynamic
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.exception.UnexpectedException
import runtime.CallContext

// Converts a dynamic prop value and passes it to the setter for the given view.
class ViewPropSetter(
  val propName: String,
  val definition: ViewDefinition,
  val setter: (view: View, prop: Any?) -> Unit
) {
  @Throws(ModuleCallException::class)
  fun applyToView(dynamic: Dynamic, view: View, callContext: CallContext) {
    try {
      definition.converter.value.prepare()
      setter(
        view,
        definition.converter.value.convert(dynamic, callContext, false)
      )
    } catch (throwable: Throwable) {
      // Coded errors pass through unchanged, a NativeException keeps its message and cause under a
      // fixed code, and anything else is wrapped as unexpected.
      val exception = when (throwable) {
        is CodedException -> throwable
        is NativeException -> CodedException(
          "ERR_UNSPECIFIED_ANDROID_EXCEPTION",
          throwable.message,
          throwable.cause
        )

        else -> UnexpectedException(throwable)
      }
      throw ModuleCallException(
        "Cannot set prop '$propName' on view '${view::class}'",
        exception
      )
    }
  }
}
