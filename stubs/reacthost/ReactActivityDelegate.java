// Library type TaskRunner's merged kinds cast to (AndroidX fragment and customview, Material, React Native, expo-notifications); no job runs those kinds.
package reacthost;

/**
 * loadApp does nothing here, unlike React Native's, which starts the app.
 */
public class ReactActivityDelegate { public android.app.Activity a; public Object e; public String getMainComponentName() { return null; } public android.os.Bundle composeLaunchOptions() { return null; } public boolean isWideColorGamutEnabled() { return false; } public android.app.Activity getPlainActivity() { return a; } public Object getReactHost() { return null; } public Object getReactNativeHost() { return null; } public boolean isFabricEnabled() { return false; } public void loadApp(String name) {} }
