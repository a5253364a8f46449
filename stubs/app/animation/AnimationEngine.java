// Library type app/dispatch/SwitchRunnable's merged kinds cast to (React Native, react-native-screens, reanimated, worklets, Material, AndroidX emoji2, dynamicanimation and core, Firebase); no job runs those kinds.
package app.animation;

public class AnimationEngine { public AnimationEngine holder; public Object engine; public java.util.ArrayList<Object> springs = new java.util.ArrayList<>(); public app.collections.TimestampMap startTimes = new app.collections.TimestampMap(); public boolean pendingRemoval; public app.util.LazyHolder durationHolder = new app.util.LazyHolder(); public app.util.LazyHolder choreoHolder = new app.util.LazyHolder(); public app.dispatch.SwitchRunnable frameCallback; }
