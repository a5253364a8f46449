// Library type DispatchingFunction1's merged kinds cast to (React Native, Expo, react-native-screens, keyboard-controller, the image cropper, kotlin-reflect); no job runs those kinds.
package com.facebook.react.fabric.mounting;

public class MountItemDispatcher { public static Object d(MountItemDispatcher dispatcher, com.facebook.react.fabric.mounting.mountitems.DispatchCommandMountItem item) { return null; } }
