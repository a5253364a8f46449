// Stand-in for React Native's ReactPackage: a package of native modules and view managers.
package com.facebook.react

import com.facebook.react.bridge.ReactApplicationContext

interface ReactPackage {
  fun createNativeModules(reactContext: ReactApplicationContext): List<*>

  fun createViewManagers(context: ReactApplicationContext): List<*>
}
