// Library type app/dispatch/SwitchRunnable's merged kinds cast to (React Native, react-native-screens, reanimated, worklets, Material, AndroidX emoji2, dynamicanimation and core, Firebase); no job runs those kinds.
package webview.bridge;

public class BridgeTask implements Runnable { public BridgeTask(int kind, Object target) {} @Override public void run() {} }
