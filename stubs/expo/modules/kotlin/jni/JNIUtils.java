// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package expo.modules.kotlin.jni;

/**
 * Sends nothing here, unlike Expo's emitter.
 */
public final class JNIUtils { public static void emitEvent(JavaScriptModuleObject object, Object runtime, String name, java.util.Map body) {} }
