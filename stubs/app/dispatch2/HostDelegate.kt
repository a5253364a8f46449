// Stand-in for React Native's DefaultReactHostDelegate: what a host is built from.
package app.dispatch2

import android.content.Context
import expo.modules.core.interfaces.ReactNativeHostHandler
import java.lang.ref.WeakReference

class HostDelegate(
  val context: WeakReference<Context>,
  val reactPackages: List<com.facebook.react.ReactPackage>,
  val jsMainModulePath: String,
  val bundleAssetPath: String,
  val hostHandlers: List<ReactNativeHostHandler>,
)
