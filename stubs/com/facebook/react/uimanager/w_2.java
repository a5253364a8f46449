// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package com.facebook.react.uimanager;

public interface w_2 { int c(float x, float y); p_2 getPointerEvents(); }
