// Library type app/dispatch/SwitchRunnable's merged kinds cast to (React Native, react-native-screens, reanimated, worklets, Material, AndroidX emoji2, dynamicanimation and core, Firebase); no job runs those kinds.
package app.events;

public interface EventSink {}
