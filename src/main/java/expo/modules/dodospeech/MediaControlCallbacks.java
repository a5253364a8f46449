package expo.modules.dodospeech;

import app.factory.SwitchSupplier;
import webview.bridge.DispatchTask;

/**
 * Singleton that passes each media-control action on to the shared SpeechController.
 */
public final class MediaControlCallbacks implements PlaybackCallbacks {
    public static final MediaControlCallbacks INSTANCE = new MediaControlCallbacks();

    @Override
    public final void pause() {
        SpeechController.INSTANCE.stopAudiobook();
    }

    @Override
    public final void resume() {
        SpeechController.INSTANCE.resume();
    }

    @Override
    public final void attachService(DodoAudiobookService dodoAudiobookService) {
        SpeechController speechController = SpeechController.INSTANCE;
        // Attaching only applies to an audiobook with at least one text, and otherwise nothing is
        // posted. The pause flag is set while holding the controller lock.
        synchronized (speechController) {
            if (SpeechController.state != PlaybackMode.AUDIOBOOK || SpeechController.texts.isEmpty()) {
                return;
            }
            SpeechController.playing = true;
        }
        SwitchSupplier actionToken = new SwitchSupplier(16);
        // The segment task runs later on the main handler, after the lock is released. postState is
        // called without waiting for that task.
        SpeechController.mainHandler.post(new DispatchTask(actionToken, 15, dodoAudiobookService));
        speechController.postState();
    }

    @Override
    public final void next() {
        SpeechController.INSTANCE.nextSegment();
    }

    @Override
    public final void previous() {
        SpeechController.INSTANCE.prevSegment();
    }

    @Override
    public final void stop() {
        SpeechController.INSTANCE.stop();
    }
}
