// Stand-in for React Native's DefaultReactHost: builds a host over the given packages.
package com.facebook.react.defaults

import android.content.Context
import com.facebook.react.ReactHost

object DefaultReactHost {
  @JvmStatic
  fun getDefaultReactHost(context: Context, packageList: List<o2.t_2>): ReactHost =
    object : ReactHost {}
}
