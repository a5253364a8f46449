// Stand-in for Expo's ReactNativeHostHandler: a library's hooks into the React host.
package expo.modules.core.interfaces

import com.facebook.react.bridge.ReactContext

interface ReactNativeHostHandler {
  fun onDidCreateReactInstance(useDeveloperSupport: Boolean, reactContext: ReactContext) {}
}
