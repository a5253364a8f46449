// Stand-in for Expo's ExpoModulesPackage as a React Native package. Expo's JSI bridge is not part
// of this build; the app's Expo modules are reached through the Expo package list instead.
package app.dispatch2

import com.facebook.react.bridge.ReactApplicationContext

class DelegatePackage : o2.t_2 {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<*> = emptyList<Any>()

  override fun createViewManagers(context: ReactApplicationContext): List<*> = emptyList<Any>()
}
