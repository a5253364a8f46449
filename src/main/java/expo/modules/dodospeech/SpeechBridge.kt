/*
 * One shared instance relays events; with no listener set, dispatch drops them.
 */
package expo.modules.dodospeech

/** Hands a speech event and its text on to whoever listens (the speech module while it is loaded). */
class SpeechBridge {
  var listener: ((String, String) -> Unit)? = null

  fun dispatch(event: String, text: String) {
    listener?.invoke(event, text)
  }

  companion object {
    val instance = SpeechBridge()
  }
}
