// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package strategies;

public final class Api34Strategies implements Strategy { public static final Api34Strategies INSTANCE = new Api34Strategies(); }
