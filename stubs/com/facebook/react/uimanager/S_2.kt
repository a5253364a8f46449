// React Native's UIManagerHelper under the short name the tree uses.
package com.facebook.react.uimanager

import com.facebook.react.bridge.ReactContext

object S_2 {
  /** The surface id of a context: -1 when it has none, as here with no renderer. */
  @JvmStatic fun i(context: ReactContext): Int = -1
}
