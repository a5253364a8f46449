// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package Xa;

public class c_2 { public static final c_2 a = new c_2(); }
