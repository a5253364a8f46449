// Library type DispatchingFunction1's merged kinds cast to (React Native, Expo, react-native-screens, keyboard-controller, the image cropper, kotlin-reflect); no job runs those kinds.
package com.facebook.react.fabric.mounting.mountitems;

public class DispatchCommandMountItem {}
