// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package l;

public class c_2 extends android.view.ContextThemeWrapper { public int a; public c_2(android.content.Context base, int theme) { super(base, theme); this.a = theme; } }
