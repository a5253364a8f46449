// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package Ka;

public class D_2 { public static final java.util.List M = java.util.Collections.emptyList(); public static final java.util.List L = java.util.Collections.emptyList(); }
