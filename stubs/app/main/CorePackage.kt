// Stand-in for React Native's core package. Its modules belong to the renderer and JS runtime,
// which are not part of this build, so it gives none.
package app.main

import com.facebook.react.bridge.ReactApplicationContext

class CorePackage : com.facebook.react.ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<*> = emptyList<Any>()

  override fun createViewManagers(context: ReactApplicationContext): List<*> = emptyList<Any>()
}
