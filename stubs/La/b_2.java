// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package La;

public final class b_2 { public static int b(long duration, java.util.concurrent.TimeUnit unit) { return (int) unit.toMillis(duration); } }
