// Stand-in for React Native's ReactHost: the host of the app's JavaScript and its native modules.
package com.facebook.react

import android.app.Activity
import com.facebook.react.bridge.ReactContext

interface ReactHost {
  /** The React context, once the host has started. */
  val currentReactContext: ReactContext?

  /** Starts the React instance: makes the React context and the packages' native modules. */
  fun start()

  fun onHostResume(activity: Activity?)

  fun onHostPause(activity: Activity?)
}
