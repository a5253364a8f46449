// Library type app/dispatch/SwitchRunnable's merged kinds cast to (React Native, react-native-screens, reanimated, worklets, Material, AndroidX emoji2, dynamicanimation and core, Firebase); no job runs those kinds.
package app.events;

public class CallbackTask implements android.view.Choreographer.FrameCallback { public CallbackTask(int kind, Object target) {} @Override public void doFrame(long frameTimeNanos) {} }
