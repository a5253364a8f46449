// Stand-in for React Native's Callback: a JS function a module calls back.
package com.facebook.react.bridge

fun interface Callback {
  fun invoke(vararg args: Any?)
}
