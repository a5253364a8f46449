// Library type app/dispatch/SwitchRunnable's merged kinds cast to (React Native, react-native-screens, reanimated, worklets, Material, AndroidX emoji2, dynamicanimation and core, Firebase); no job runs those kinds.
package com.swmansion.rnscreens;

public final class NativeProxy { public static final java.util.concurrent.ConcurrentHashMap a = new java.util.concurrent.ConcurrentHashMap(); }
