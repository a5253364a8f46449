// Stand-in for React Native's ReactInstanceEventListener.
package com.facebook.react.runtime

import com.facebook.react.bridge.ReactContext

interface ReactInstanceEventListener : app.listeners.InstanceEventListener {
  fun onReactContextInitialized(context: ReactContext)
}
