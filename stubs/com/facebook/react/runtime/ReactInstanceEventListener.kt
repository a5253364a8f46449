// Stand-in for React Native's ReactInstanceEventListener.
package com.facebook.react.runtime

import com.facebook.react.bridge.ReactContext

interface ReactInstanceEventListener {
  fun onReactContextInitialized(context: ReactContext)
}
