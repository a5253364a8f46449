// Library type the remaining merged files name (react-native-screens, React Native's text); no job runs them.
package app.event;

public class ViewTagEvent { public ViewTagEvent(int surfaceId, int viewTag, int kind) {} }
