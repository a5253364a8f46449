// Library type the remaining merged files name (react-native-screens, React Native's text); no job runs them.
package com.facebook.react.views.text;

public class PreparedLayout { public int[] d = new int[0]; }
