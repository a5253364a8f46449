// Stand-in for React Native's ReactPackage: a package of native modules and view managers.
package o2

import com.facebook.react.bridge.ReactApplicationContext

interface t_2 {
  fun createNativeModules(reactContext: ReactApplicationContext): List<*>

  fun createViewManagers(context: ReactApplicationContext): List<*>
}
