// Library type TaskRunner's merged kinds cast to (AndroidX fragment and customview, Material, React Native, expo-notifications); no job runs those kinds.
package reacthost;

public class SortedItemComparator { public HostHolder host; public SortedItemComparator(android.app.Activity activity, Object host, android.os.Bundle launchOptions) {} }
