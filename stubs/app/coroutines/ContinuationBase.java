// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package app.coroutines;

public abstract class ContinuationBase { public ContinuationBase(ContinuationBase completion) {} public abstract Object invokeSuspend(Object result) throws Exception; }
