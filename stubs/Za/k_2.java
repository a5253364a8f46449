// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package Za;

public interface k_2 { void D(d_2 source); void A(m_2 bytes); void s(byte[] bytes, int count); }
