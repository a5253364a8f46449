// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package t5;

public final class a_2 { public static expo.modules.adapters.react.NativeModulesProxy i(com.facebook.react.bridge.ReactContext context) { return null; } }
