// Library type DispatchingFunction1's merged kinds cast to (React Native, Expo, react-native-screens, keyboard-controller, the image cropper, kotlin-reflect); no job runs those kinds.
package app.drawables;

public final class EmptyDrawable { public static final EmptyDrawable INSTANCE = new EmptyDrawable(); }
