// Library type DispatchingFunction1's merged kinds cast to (React Native, Expo, react-native-screens, keyboard-controller, the image cropper, kotlin-reflect); no job runs those kinds.
package app.keyboard;

public class KeyboardInputHandler { public com.facebook.react.uimanager.K_2 reactContext; public android.view.View targetView; public int surfaceId; public void update() {} }
