// Library type TaskRunner's merged kinds cast to (AndroidX fragment and customview, Material, React Native, expo-notifications); no job runs those kinds.
package draghelper;

public class DragHelper { public boolean keepSettling() { return false; } }
