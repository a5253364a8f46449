// Library type app/dispatch/SwitchRunnable's merged kinds cast to (React Native, react-native-screens, reanimated, worklets, Material, AndroidX emoji2, dynamicanimation and core, Firebase); no job runs those kinds.
package app.collections;

public class TimestampMap extends java.util.HashMap<Object, Long> {}
