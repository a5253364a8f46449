// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package e7;

public class a_2 { public a_2(Za.k_2 sink, Object body, Object listener, int kind) {} }
