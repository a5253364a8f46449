// Stand-in for four autolinked library packages (picked by kind). The libraries are not part of
// this build, so they give no modules.
package app.common

import com.facebook.react.bridge.ReactApplicationContext

class ModulePackage(val kind: Int) : com.facebook.react.ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<*> = emptyList<Any>()

  override fun createViewManagers(context: ReactApplicationContext): List<*> = emptyList<Any>()
}
