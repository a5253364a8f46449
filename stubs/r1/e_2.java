// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package r1;

public final class e_2 { public static java.util.Map<String, String> b(String... keysAndValues) { java.util.Map<String, String> map = new java.util.HashMap<>(); for (int i = 0; i + 1 < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]); return map; } }
