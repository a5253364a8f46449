// Stand-in for AndroidX's FragmentActivity as the date-time picker uses it
package activity;

public class HostActivity extends android.app.Activity {
}
