// Stand-in for React Native's AppearanceModule.
package com.facebook.react.modules.appearance

class AppearanceModule {
  companion object {
    @JvmStatic fun b(module: AppearanceModule): Any? = null
  }
}
