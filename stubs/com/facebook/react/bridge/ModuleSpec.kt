// Stand-in for React Native's ModuleSpec: a native module or view manager made on demand.
package com.facebook.react.bridge

class ModuleSpec(val provider: Any?) {
  companion object {
    @JvmStatic fun viewManagerSpec(provider: Any?) = ModuleSpec(provider)
  }
}
