// Library type the remaining merged files name (react-native-screens, React Native's text); no job runs them.
package com.facebook.react.views.text;

public class PreparedLayoutTextView extends android.view.View { public PreparedLayout preparedLayout; public PreparedLayoutTextView(android.content.Context context) { super(context); } }
