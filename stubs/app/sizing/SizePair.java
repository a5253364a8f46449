// Library type the remaining merged files name (react-native-screens, React Native's text); no job runs them.
package app.sizing;

public class SizePair { public Object dimmingView; }
