// Stand-in for Expo's host listener: tells each host handler that the React instance exists.
package app.dispatch2

import com.facebook.react.bridge.ReactContext
import com.facebook.react.runtime.ReactInstanceEventListener
import expo.modules.core.interfaces.ReactNativeHostHandler

class HostEventListener(private val handlers: List<ReactNativeHostHandler>) : ReactInstanceEventListener {
  override fun onReactContextInitialized(context: ReactContext) {
    // Always passes false for developer support, while Expo passes the host's setting.
    for (handler in handlers) handler.onDidCreateReactInstance(false, context)
  }
}
