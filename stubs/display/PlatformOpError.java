// Library type TaskRunner's merged kinds cast to (AndroidX fragment and customview, Material, React Native, expo-notifications); no job runs those kinds.
package display;

public final class PlatformOpError { public static void applyWideColor(android.view.Window window) {} }
