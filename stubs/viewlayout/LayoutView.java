// Library type TaskRunner's merged kinds cast to (AndroidX fragment and customview, Material, React Native, expo-notifications); no job runs those kinds.
package viewlayout;

public class LayoutView extends android.view.View { public boolean needsLayout; public LayoutView(android.content.Context context) { super(context); } }
