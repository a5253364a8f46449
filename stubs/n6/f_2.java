// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package n6;

public class f_2 extends android.view.View { public Object q; public f_2(android.content.Context context) { super(context); } }
