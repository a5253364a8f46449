// Stand-in for two autolinked library packages (picked by kind). The libraries are not part of
// this build, so they give no modules.
package app.extra

import com.facebook.react.bridge.ReactApplicationContext

class TypedPackage(val kind: Int) : o2.t_2 {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<*> = emptyList<Any>()

  override fun createViewManagers(context: ReactApplicationContext): List<*> = emptyList<Any>()
}
