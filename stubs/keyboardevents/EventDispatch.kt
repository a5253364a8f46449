// Stand-in for react-native-keyboard-controller's event helpers; the JS side is not part of this build.
package keyboardevents

import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.K_2

object EventDispatch {
  @JvmStatic fun emit(context: K_2, name: String, data: WritableMap) {}

  @JvmStatic fun dispatch(context: K_2, event: Any) {}
}
