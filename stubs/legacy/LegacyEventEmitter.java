// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package legacy;

public interface LegacyEventEmitter { void emitEvent(String name, java.util.Map body); void sendEvent(String name, android.os.Bundle body); }
