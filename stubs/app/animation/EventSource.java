// Library type DispatchingFunction1's merged kinds cast to (React Native, Expo, react-native-screens, keyboard-controller, the image cropper, kotlin-reflect); no job runs those kinds.
package app.animation;

public class EventSource { public static final Object[] delegatedProperties = new Object[1]; public Delegate eventTargetDelegate; public interface Delegate { Object getValue(Object owner, Object property); } }
