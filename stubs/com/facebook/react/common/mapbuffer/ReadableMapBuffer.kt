// Stand-in for React Native's ReadableMapBuffer: only its table of entry types.
package com.facebook.react.common.mapbuffer

class ReadableMapBuffer {
  companion object {
    @JvmField val m: Array<u2.b_2> = u2.b_2.values()
  }
}
