/*
 * Ends the share activity. When mode is 2, it first shows a short toast that includes the error's
 * message.
 */
package share;

import android.app.Activity;
import android.widget.Toast;

/** Mode 2 tells the user the shared image could not be read, then closes the share activity. */
public final class ShareResultRunnable implements Runnable {
    public final Activity activity;
    public final int mode;
    public final Exception error;

    public ShareResultRunnable(Activity activity, int mode, Exception error) {
        this.activity = activity;
        this.mode = mode;
        this.error = error;
    }

    @Override
    public void run() {
        if (mode == 2) {
            // error must be non-null in mode 2, since its message is read.
            Toast.makeText(activity, "读取分享的图片失败：" + error.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // finish runs for every mode, not only after the toast.
        activity.finish();
    }
}
