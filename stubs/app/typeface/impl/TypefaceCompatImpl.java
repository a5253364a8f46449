// Library type app/dispatch/SwitchRunnable's merged kinds cast to (React Native, react-native-screens, reanimated, worklets, Material, AndroidX emoji2, dynamicanimation and core, Firebase); no job runs those kinds.
package app.typeface.impl;

public class TypefaceCompatImpl { public android.graphics.Typeface createTypeface(android.content.Context context, app.fonts.FontInfo[] fonts, int style) { return null; } }
