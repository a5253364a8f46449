// Stand-in for react-native-reanimated's package; the library is not part of this build.
package com.swmansion.reanimated

import com.facebook.react.bridge.ReactApplicationContext

class ReanimatedPackage : com.facebook.react.ReactPackage {
  /**
   * Returns no native modules, unlike reanimated's own package.
   */
  override fun createNativeModules(reactContext: ReactApplicationContext): List<*> = emptyList<Any>()

  override fun createViewManagers(context: ReactApplicationContext): List<*> = emptyList<Any>()
}
