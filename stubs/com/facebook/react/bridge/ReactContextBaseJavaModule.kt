// Stand-in for React Native's ReactContextBaseJavaModule: a native module bound to the React context.
package com.facebook.react.bridge

import android.app.Activity

abstract class ReactContextBaseJavaModule(val reactApplicationContext: ReactApplicationContext) {
  abstract fun getName(): String

  /** The constants JS reads once from the module, or null for none. */
  open fun getConstants(): Map<String, Any?>? = null

  val currentActivity: Activity?
    get() = reactApplicationContext.currentActivity
}
