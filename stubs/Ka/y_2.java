// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package Ka;

public class y_2 { public static final java.util.regex.Pattern d = java.util.regex.Pattern.compile("([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)"); }
