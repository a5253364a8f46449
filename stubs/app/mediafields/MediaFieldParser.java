// Library type DispatchingFunction1's merged kinds cast to (React Native, Expo, react-native-screens, keyboard-controller, the image cropper, kotlin-reflect); no job runs those kinds.
package app.mediafields;

public final class MediaFieldParser { public static Long parseDateTaken(Long v) { return v; } public static Long parseDateModified(Long v) { return v; } public static Long parseDuration(Long v) { return v; } public static boolean parseIsFavorite(Integer v) { return v != null && v == 1; } }
