// Library type TaskRunner's merged kinds cast to (AndroidX fragment and customview, Material, React Native, expo-notifications); no job runs those kinds.
package fingerprint;

public class HostView extends android.widget.FrameLayout { public HostView(android.content.Context context) { super(context); } }
