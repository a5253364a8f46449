// Library type app/dispatch/SwitchRunnable's merged kinds cast to (React Native, react-native-screens, reanimated, worklets, Material, AndroidX emoji2, dynamicanimation and core, Firebase); no job runs those kinds.
package com.swmansion.worklets;

public class AndroidUIScheduler { public static void a(AndroidUIScheduler scheduler) {} }
