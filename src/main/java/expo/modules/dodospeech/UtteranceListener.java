/*
 * Relays TextToSpeech utterance progress onto SpeechController's main handler, so the follow-up
 * work runs on that handler's thread. Done posts UtteranceEventTask with 1 and errors post it with
 * 2. Start posts PendingOverlayTask(8). A null utterance id posts nothing.
 */
package expo.modules.dodospeech;

import android.os.Handler;
import android.speech.tts.UtteranceProgressListener;

import app.bookkeeping.PendingOverlayTask;
import utterance.UtteranceEventTask;

public final class UtteranceListener extends UtteranceProgressListener {
    @Override
    public final void onDone(String utteranceId) {
        if (utteranceId != null) {
            Handler handler = SpeechController.mainHandler;
            handler.post(new UtteranceEventTask(utteranceId, 1));
        }
    }

    @Override
    public final void onError(String utteranceId, int errorCode) {
        // The error code is not used, so both error callbacks post the same event.
        onError(utteranceId);
    }

    @Override
    public final void onError(String utteranceId) {
        if (utteranceId != null) {
            Handler handler = SpeechController.mainHandler;
            handler.post(new UtteranceEventTask(utteranceId, 2));
        }
    }

    @Override
    public final void onStart(String utteranceId) {
        if (utteranceId != null) {
            Handler handler = SpeechController.mainHandler;
            // Unlike done and error, the posted task does not receive the utterance id.
            handler.post(new PendingOverlayTask(8));
        }
    }
}
