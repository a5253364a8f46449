// React Native's UIManagerHelper under the short name the tree uses.
package com.facebook.react.uimanager

import com.facebook.react.bridge.ReactContext

object S_2 {
  /** The surface id of a context: -1 when it has none, as here with no renderer. */
  @JvmStatic fun i(context: ReactContext): Int = -1

  /** The event dispatcher of a context; with no renderer here, events it gets go nowhere. */
  @JvmStatic fun f(context: ReactContext): com.facebook.react.uimanager.events.EventDispatcher =
    object : com.facebook.react.uimanager.events.EventDispatcher {
      override fun b(event: Any) {}
    }
}
