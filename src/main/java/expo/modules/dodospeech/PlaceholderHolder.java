/*
 * Declares an empty final class with no declared members at all.
 */
package expo.modules.dodospeech;

public final class PlaceholderHolder {
}
