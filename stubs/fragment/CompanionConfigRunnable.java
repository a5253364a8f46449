// Library type TaskRunner's merged kinds cast to (AndroidX fragment and customview, Material, React Native, expo-notifications); no job runs those kinds.
package fragment;

public class CompanionConfigRunnable { public Store store; public interface Store { void restore(android.os.Bundle state); } }
