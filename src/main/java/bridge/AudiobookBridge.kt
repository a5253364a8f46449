package bridge

import app.dispatch2.DispatchingFunction1
import expo.modules.dodospeech.PlaybackCallbacks

/**
 * Who plays the audiobook now and who hears its state. activePlayer is the offline player while it
 * owns the session (null: the system TTS controller); playbackCallbacks is the audiobook service's
 * state callback while the service runs.
 */
object AudiobookBridge {
  @JvmField @Volatile var activePlayer: PlaybackCallbacks? = null
  @JvmField @Volatile var playbackCallbacks: DispatchingFunction1? = null
}
