// Stand-in for Expo's Module: a native module JS reaches by its definition's name.
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext

abstract class Module {
  lateinit var appContext: AppContext

  abstract fun definition(): ModuleDefinitionData

  /** Sends an event to JS; JS itself is not part of this build, the listener hears it. */
  fun sendEvent(name: String, body: Map<String, Any?>? = null) {
    eventListener?.invoke(this, name, body)
  }

  companion object {
    /** Told of every event any module sends. */
    @JvmStatic var eventListener: ((Module, String, Map<String, Any?>?) -> Unit)? = null
  }
}
