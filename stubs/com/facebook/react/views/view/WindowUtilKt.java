// Library type TaskRunner's merged kinds cast to (AndroidX fragment and customview, Material, React Native, expo-notifications); no job runs those kinds.
package com.facebook.react.views.view;

/**
 * Reads nothing from the activity, so the flag stays false.
 */
public final class WindowUtilKt { public static void updateEdgeToEdgeFeatureFlag(android.app.Activity activity) {} }
