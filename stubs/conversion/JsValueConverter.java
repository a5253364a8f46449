// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package conversion;

public final class JsValueConverter { public static final Object DEFAULT = null; public static Object toWritableMap(java.util.Map map, Object options) { return map; } public static Object convert(int kind, Object value) { return value; } }
