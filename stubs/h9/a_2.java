// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package h9;

public abstract class a_2 { public Object value; public a_2(Object initial) { this.value = initial; } public abstract void a(l9.t_2 property, Object oldValue, Object newValue); }
