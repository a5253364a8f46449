// Library type the remaining merged files name (React Native, react-native-screens, Material, AndroidX, OkHttp/Okio, expo-modules-core, expo-media-library, keyboard-controller, kotlin-reflect); no job runs them.
package expo.modules.medialibrary.next.permissions.enums;

public enum GranularPermission { AUDIO, PHOTO, VIDEO }
