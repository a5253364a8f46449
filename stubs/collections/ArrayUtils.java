// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package collections;

public final class ArrayUtils { public static boolean contains(Object value, Object[] array) { return java.util.Arrays.asList(array).contains(value); } }
