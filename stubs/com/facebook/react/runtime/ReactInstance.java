// Library type TaskRunner's merged kinds cast to (AndroidX fragment and customview, Material, React Native, expo-notifications); no job runs those kinds.
package com.facebook.react.runtime;

public class ReactInstance { public static int h; public com.facebook.react.internal.turbomodule.core.TurboModuleManager b; }
