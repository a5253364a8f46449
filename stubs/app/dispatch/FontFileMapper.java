// Library type app/dispatch/SwitchRunnable's merged kinds cast to (React Native, react-native-screens, reanimated, worklets, Material, AndroidX emoji2, dynamicanimation and core, Firebase); no job runs those kinds.
package app.dispatch;

public final class FontFileMapper { public static java.nio.MappedByteBuffer mapFontFile(android.content.Context context, int id) { return null; } }
