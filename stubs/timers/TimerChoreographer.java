// Library type TaskRunner's merged kinds cast to (AndroidX fragment and customview, Material, React Native, expo-notifications); no job runs those kinds.
package timers;

public class TimerChoreographer { public boolean started; public Owner owner; public static class Owner { public Object events; } }
