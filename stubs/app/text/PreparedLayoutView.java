// Library type the remaining merged files name (react-native-screens, React Native's text); no job runs them.
package app.text;

public class PreparedLayoutView extends android.view.View { public com.facebook.react.views.text.PreparedLayout preparedLayout; public PreparedLayoutView(android.content.Context context) { super(context); } }
