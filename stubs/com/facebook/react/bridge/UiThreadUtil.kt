// Stand-in for React Native's UiThreadUtil; a() is the main-thread handler.
package com.facebook.react.bridge

import android.os.Handler
import android.os.Looper

object UiThreadUtil {
  @JvmStatic fun a(): Handler = Handler(Looper.getMainLooper())

  /**
   * Throws IllegalStateException off the main thread, where React Native's throws
   * AssertionException.
   */
  @JvmStatic fun assertOnUiThread() = check(Looper.myLooper() == Looper.getMainLooper()) { "Expected to run on UI thread!" }
}
