/*
 * Carries a TextToSpeech init status and, when run, passes it to SpeechController.onEngineInit;
 * TtsInitListener posts it to the main handler.
 */
package expo.modules.dodospeech;

public final class InitCompleteRunnable implements Runnable {
    public final int index;

    public InitCompleteRunnable(int index) {
        this.index = index;
    }

    @Override
    public final void run() {
        int index = this.index;
        SpeechController speechController = SpeechController.INSTANCE;
        speechController.onEngineInit(index);
    }
}
