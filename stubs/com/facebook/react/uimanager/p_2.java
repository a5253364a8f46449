// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package com.facebook.react.uimanager;

public enum p_2 { AUTO, NONE, BOX_ONLY, BOX_NONE }
