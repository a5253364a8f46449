// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package Za;

public final class b_2 { public static d_2 h(java.io.File file) { return null; } public static t_2 b(Object sink) { return null; } public static d_2 i(java.io.InputStream stream) { return null; } }
