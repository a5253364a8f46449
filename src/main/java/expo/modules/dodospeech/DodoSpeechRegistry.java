/*
 * Declares an empty final class with no fields or methods.
 */
package expo.modules.dodospeech;

public final class DodoSpeechRegistry {
}
