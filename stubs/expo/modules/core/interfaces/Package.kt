// Stand-in for Expo's Package: what a library gives the application.
package expo.modules.core.interfaces

import android.content.Context

interface Package {
  fun createApplicationLifecycleListeners(context: Context): List<ApplicationLifecycleListener> = emptyList()

  fun createReactNativeHostHandlers(context: Context): List<ReactNativeHostHandler> = emptyList()
}
