package expo.modules.dodospeech;

/**
 * Media-control actions. onSeek receives the DodoAudiobookService the seek applies to.
 */
public interface PlaybackCallbacks {
    void onPause();

    void onResume();

    void onSeek(DodoAudiobookService dodoAudiobookService);

    void next();

    void previous();

    void stop();
}
