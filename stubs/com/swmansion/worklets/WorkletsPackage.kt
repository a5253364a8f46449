// Stand-in for react-native-worklets' package; the library is not part of this build.
package com.swmansion.worklets

import com.facebook.react.bridge.ReactApplicationContext

class WorkletsPackage : com.facebook.react.ReactPackage {
  /**
   * Returns no native modules, unlike worklets' own package.
   */
  override fun createNativeModules(reactContext: ReactApplicationContext): List<*> = emptyList<Any>()

  override fun createViewManagers(context: ReactApplicationContext): List<*> = emptyList<Any>()
}
