package app.bookkeeping

import expo.modules.kotlin.functions.AsyncFunctionComponent
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.kotlin.types.AnyType
import kotlin.reflect.KType

/** The payment-notification assistant as JS reaches it; the bodies are NotificationBridgeFunction's kinds. */
class BookkeepingNotificationModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("BookkeepingNotification")
    register(function("setEnabled", 0, ReflectedTypeSupplier.BOOLEAN_TYPE))
    register(function("dismiss", 1, ReflectedTypeSupplier.STRING_TYPE))
    register(function("getStatus", 2))
    register(function("openOverlaySettings", 3))
    register(function("openListenerSettings", 4))
    register(function("clear", 5))
  }

  @Suppress("UNCHECKED_CAST")
  private fun function(name: String, kind: Int, vararg types: ReflectedTypeSupplier) =
    AsyncFunctionComponent(name, types.map { type -> AnyType { type.invoke() as KType } }.toTypedArray(),
      NotificationBridgeFunction(this, kind) as (Array<Any?>) -> Any?)
}
