// Stand-in for React Native's CatalystInstance (the old bridge), which this build never has.
package com.facebook.react.bridge

interface CatalystInstance {
  fun getNativeModule(moduleName: String): Any?
}
