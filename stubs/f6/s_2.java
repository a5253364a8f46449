// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package f6;

public class s_2 extends android.view.View { public Object k; public s_2(android.content.Context context) { super(context); } public b0.g_2 getEventEmitter$react_native_screens_release() { return null; } }
