// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package app.view;

public class ViewInfo { public String className; public android.view.View createErrorView(android.content.Context context, u7.b_2 appContext, Throwable error) { return new android.view.View(context); } }
