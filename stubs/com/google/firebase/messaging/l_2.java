// Library type app/dispatch/SwitchRunnable's merged kinds cast to (React Native, react-native-screens, reanimated, worklets, Material, AndroidX emoji2, dynamicanimation and core, Firebase); no job runs those kinds.
package com.google.firebase.messaging;

public class l_2 { public android.content.Intent a; public Completion b; public interface Completion { void c(Object result); } }
