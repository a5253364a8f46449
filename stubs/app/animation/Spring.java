// Library type app/dispatch/SwitchRunnable's merged kinds cast to (React Native, react-native-screens, reanimated, worklets, Material, AndroidX emoji2, dynamicanimation and core, Firebase); no job runs those kinds.
package app.animation;

public class Spring { public long lastFrameTime; public float position; public float velocity; public boolean restartPending; public float pendingTarget = Float.MAX_VALUE; public float minValue; public float maxValue; public SpringModel model; public void onUpdate(float value) {} public void finish(boolean canceled) {} public static Handler getAnimationHandler() { return new Handler(); } public static class Handler { public float durationScale = 1f; } }
