// Library type app/dispatch/SwitchRunnable's merged kinds cast to (React Native, react-native-screens, reanimated, worklets, Material, AndroidX emoji2, dynamicanimation and core, Firebase); no job runs those kinds.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule { public static void a(app.events.EventSink sink) {} public interface RCTDeviceEventEmitter extends com.facebook.react.bridge.JavaScriptModule { void emit(String eventName, Object data); } }
