// Library type app/dispatch/SwitchRunnable's merged kinds cast to (React Native, react-native-screens, reanimated, worklets, Material, AndroidX emoji2, dynamicanimation and core, Firebase); no job runs those kinds.
package app.animation;

public class SpringModel { public double finalPosition; public double velocityThreshold; public double positionThreshold; public app.math.StepResult stepState(double position, double velocity, long time) { return new app.math.StepResult(); } }
