/*
 * A Robolectric shadow that delays TextToSpeech callbacks through a main-looper handler.
 * Construction posts `onInit(SUCCESS)` instead of calling it. The listener getter wraps the real
 * listener, passing start and error through at once and posting done after a delay taken from the
 * last spoken text at the moment the getter is called.
 */
package start

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowTextToSpeech

/**
 * The device's speech engine for runs and tests: Robolectric's own, except that it reports itself
 * ready a moment after it is made, as a bound engine does, and takes 200 ms a character to say a
 * text before it reports the utterance done (so `advance` moves speech on).
 */
@Implements(TextToSpeech::class)
class SpeechEngineShadow : ShadowTextToSpeech() {
  /**
   * Posts run only when the test idles or advances the main looper.
   */
  private val main = Handler(Looper.getMainLooper())

  @Implementation
  override fun __constructor__(context: Context, listener: TextToSpeech.OnInitListener?, engine: String?, packageName: String?, useFallback: Boolean) {
    super.__constructor__(context, listener, engine, packageName, useFallback)
    // Because it is posted, the listener never fires before the constructor returns. A null
    // listener gets nothing.
    if (listener != null) main.post { listener.onInit(TextToSpeech.SUCCESS) }
  }

  override fun getUtteranceProgressListener(): UtteranceProgressListener? {
    // With no listener set there is nothing to wrap, and null is returned.
    val real = super.getUtteranceProgressListener() ?: return null
    // For "hello", 5 × 200 = 1 000 ms. With no spoken text the delay is 0, but `onDone` is still
    // posted.
    val duration = (lastSpokenText?.length ?: 0) * 200L
    return object : UtteranceProgressListener() {
      override fun onStart(utteranceId: String) = real.onStart(utteranceId)

      override fun onDone(utteranceId: String) {
        // This captures the `duration` fixed when the wrapper was made, not the length of any
        // later text.
        main.postDelayed({ real.onDone(utteranceId) }, duration)
      }

      @Deprecated("Deprecated in Java")
      override fun onError(utteranceId: String) = real.onError(utteranceId)
    }
  }
}
