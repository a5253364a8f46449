// Stand-in for react-native-keyboard-controller's inset animation callback: the members its end
// step (DispatchTask 3) reads; no job here animates the keyboard.
package app.keyboard

import android.view.View
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.K_2

open class KeyboardTransitionCallback(@JvmField val view: View, @JvmField val reactContext: K_2) {
  @JvmField var keyboardVisible = false
  @JvmField var keyboardHeight = 0.0
  @JvmField val ignoredAnimations = HashSet<Any>()
  @JvmField var duration = 0
  @JvmField var runningAnimation: Any? = null
  @JvmField var surfaceId = -1
  @JvmField var targetTag = -1

  fun getCurrentHeight(): Double = keyboardHeight

  fun isKeyboardVisible(): Boolean = keyboardHeight > 0

  fun syncPosition() {}

  fun createEventData(height: Double): WritableMap = Arguments.createMap().apply { putDouble("height", height) }
}
