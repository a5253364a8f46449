// Library type DispatchingFunction1's merged kinds cast to (React Native, Expo, react-native-screens, keyboard-controller, the image cropper, kotlin-reflect); no job runs those kinds.
package app.theming;

public class CallbackTask { public app.themes.ThemeHost destination; public Controller controller; public interface Controller { void onThemeChanged(app.themes.ThemeHost host, CallbackTask task); } }
