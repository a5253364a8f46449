// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package E3;

public final class o_2 { public static void e(Object state, float density, Integer width, Integer height, Integer x, Integer y, int mask) {} }
