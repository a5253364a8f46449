// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package a9;

public class n_2 extends java.io.IOException { public n_2(java.io.File file, java.io.File other, String reason) { super(String.valueOf(file)); } }
