/*
 * Forwards each TextToSpeech init status to SpeechController's main handler inside an
 * InitCompleteRunnable.
 */
package expo.modules.dodospeech;

import android.speech.tts.TextToSpeech;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    @Override
    public final void onInit(int status) {
        SpeechController.mainHandler.post(new InitCompleteRunnable(status));
    }
}
