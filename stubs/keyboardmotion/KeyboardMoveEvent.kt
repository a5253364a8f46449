// Stand-in for react-native-keyboard-controller's move event.
package keyboardmotion

class KeyboardMoveEvent(
  val surfaceId: Int, val viewId: Int, val name: String, val height: Double, val progress: Double, val duration: Int, val target: Int,
) {
  companion object {
    const val END_EVENT = "topKeyboardMoveEnd"
  }
}
