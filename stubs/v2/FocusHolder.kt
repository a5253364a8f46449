// Stand-in for react-native-keyboard-controller's holder of the focused input.
package v2

import java.lang.ref.Reference

object FocusHolder {
  @JvmField var focusedInput: Reference<*>? = null
}
