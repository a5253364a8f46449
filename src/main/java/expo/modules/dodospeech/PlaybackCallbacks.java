package expo.modules.dodospeech;

/**
 * Media-control actions. attachService receives the DodoAudiobookService that now plays.
 */
public interface PlaybackCallbacks {
    void pause();

    void resume();

    void attachService(DodoAudiobookService dodoAudiobookService);

    void next();

    void previous();

    void stop();
}
