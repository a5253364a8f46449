// Stand-in for Expo's ExpoModulesPackage as a React Native package. Expo's JSI bridge is not part
// of this build: when the host makes its native modules, the package makes Expo's AppContext with
// the app's Expo modules, from the module list the tree looks up, in that React context.
package app.dispatch2

import app.factory.SwitchSupplier
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.ModulesProvider

class DelegatePackage : com.facebook.react.ReactPackage {
  /** The app's Expo modules, made with the host's React context; null before the host starts. */
  @JvmField var appContext: AppContext? = null

  override fun createNativeModules(reactContext: ReactApplicationContext): List<*> {
    appContext = AppContext(SwitchSupplier(24).invoke() as ModulesProvider?, reactContext)
    // Gives React Native no modules, while ExpoModulesPackage returns its native module proxy.
    return emptyList<Any>()
  }

  override fun createViewManagers(context: ReactApplicationContext): List<*> = emptyList<Any>()
}
