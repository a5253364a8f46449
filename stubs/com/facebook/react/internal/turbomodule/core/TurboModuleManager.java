// Library type TaskRunner's merged kinds cast to (AndroidX fragment and customview, Material, React Native, expo-notifications); no job runs those kinds.
package com.facebook.react.internal.turbomodule.core;

/**
 * Gives an empty list and no module here, where React Native's builds and returns native modules.
 */
public class TurboModuleManager { public java.util.List<String> getEagerInitModuleNames() { return java.util.Collections.emptyList(); } public Object getModule(String name) { return null; } }
