// Stand-in for React Native's ReactMarker: performance markers, which nothing here listens to.
package com.facebook.react.bridge

object ReactMarker {
  /**
   * Does nothing here; React Native's ReactMarker passes markers on to its listeners.
   */
  @JvmStatic fun logMarker(name: ReactMarkerConstants, instanceKey: Int) {}

  @JvmStatic fun logMarker(name: ReactMarkerConstants) {}

  @JvmStatic fun removeListener(listener: MarkerListener) {}

  fun interface MarkerListener {
    fun logMarker(name: ReactMarkerConstants, tag: String?, instanceKey: Int)
  }
}
