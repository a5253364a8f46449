// Library type TaskRunner's merged kinds cast to (AndroidX fragment and customview, Material, React Native, expo-notifications); no job runs those kinds.
package timers;

public class TimerEvents { public State state; public static class State { public boolean enabled; } }
