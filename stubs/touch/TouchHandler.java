// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package touch;

public class TouchHandler { public Object listener; public TouchHandler(int kind) {} public TouchHandler(Object owner, int kind) {} public com.facebook.react.uimanager.p_2 getPointerEvents() { return com.facebook.react.uimanager.p_2.AUTO; } }
