// Stand-in for the date-time picker's dialog fragment
package fragments;

public class HostedDialog extends android.app.DialogFragment {
    public void dismiss(boolean allowStateLoss, boolean fromUser) {
        dismissAllowingStateLoss();
    }
}
