// Stand-in for react-native-keyboard-controller's pre-draw listener.
package app.keyboard

import android.view.ViewTreeObserver

open class PreDrawHandler : ViewTreeObserver.OnPreDrawListener {
  override fun onPreDraw(): Boolean = true
}
