// Library type DispatchingFunction1's merged kinds cast to (React Native, Expo, react-native-screens, keyboard-controller, the image cropper, kotlin-reflect); no job runs those kinds.
package app.screens;

public class ScreenState { public boolean updateSuppressed; public void setBackButtonIcon$react_native_screens_release(android.graphics.drawable.Drawable icon) {} public void update() {} }
