// Library type TaskRunner's merged kinds cast to (AndroidX fragment and customview, Material, React Native, expo-notifications); no job runs those kinds.
package reacthost;

public class LegacyActivityDelegate { public LegacyActivityDelegate(ReactActivityDelegate delegate, android.app.Activity activity, Object host, android.os.Bundle launchOptions, boolean fabric) {} }
