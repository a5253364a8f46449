// Stand-in for React Native's autolinked package list. The libraries it would list are not part
// of this build, so it lists none.
package com.facebook.react

import android.app.Application

class PackageList(private val application: Application) {
  val packages: ArrayList<o2.t_2>
    get() = ArrayList()
}
