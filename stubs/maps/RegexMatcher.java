// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package maps;

public final class RegexMatcher { public static java.util.Map normalize(java.util.Map map) { return map; } }
