// Stand-in for SoLoader. React Native's native libraries are not part of this build: init only
// records that it ran.
package com.facebook.soloader

import android.content.Context
import java.io.IOException

object SoLoader {
  @JvmStatic var initialized = false
    private set

  @JvmStatic
  @Throws(IOException::class)
  fun init(context: Context, mapping: Any) {
    initialized = true
  }
}
