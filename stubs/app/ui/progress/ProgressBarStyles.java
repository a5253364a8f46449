// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package app.ui.progress;

public final class ProgressBarStyles { public static int fromName(String name) { return android.R.attr.progressBarStyle; } }
