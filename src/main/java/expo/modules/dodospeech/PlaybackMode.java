/*
 * Three states; PlaybackState holds one of them as its mode.
 */
package expo.modules.dodospeech;

/**
 * What the speech layer is doing: nothing, reading aloud in the foreground, or playing an
 * audiobook or playlist. JS sees the names in lower case.
 */
public enum PlaybackMode {
    IDLE,
    FOREGROUND,
    AUDIOBOOK
}
