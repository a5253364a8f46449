// Stand-in for React Native's ReactMarkerConstants: the marker names the tree logs.
package com.facebook.react.bridge

enum class ReactMarkerConstants {
  REACT_BRIDGELESS_LOADING_END,
  REACT_CONTEXT_THREAD_END,
  VM_INIT,
  APP_STARTUP_START,
}
