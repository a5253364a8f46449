// Stand-in for AndroidX's ViewCompat: the members the tree calls, handing on to the platform.
package androidx.core.view

import android.view.View

object ViewCompat {
  @JvmStatic fun getRootWindowInsets(view: View): WindowInsetsCompat? =
    view.rootWindowInsets?.let { WindowInsetsCompat(it) }
}
