// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package graphics;

public final class ColorMath { public static int withAlpha(int color, int alpha) { return (color & 0x00FFFFFF) | (alpha << 24); } }
