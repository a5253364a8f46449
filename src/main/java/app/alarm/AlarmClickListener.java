/*
 * Decides what a tap on the alarm screen does from two flags, and each branch finishes the
 * activity. selectid stops the ringing and opens the main screen's focus view, stopOnly only stops
 * it, and with neither set the alarm is reported done through the RING_DONE action. selectid is
 * tested first, so it wins when both flags are true.
 */
package app.alarm;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.syvato.zhichao.AlarmActivity;
import com.syvato.zhichao.MainActivity;

public final class AlarmClickListener implements View.OnClickListener {
    public final boolean selectid;
    public final AlarmActivity activity;
    public final String id;
    public final String title;
    public final String time;
    public final boolean stopOnly;

    public AlarmClickListener(boolean selectid, AlarmActivity activity, String id, String title, String time, boolean stopOnly) {
        this.selectid = selectid;
        this.activity = activity;
        this.id = id;
        this.title = title;
        this.time = time;
        this.stopOnly = stopOnly;
    }

    @Override
    public final void onClick(View view) {
        if (this.selectid) {
            this.activity.startRingingService("com.syvato.zhichao.RING_STOP", this.id, this.title, this.time);
            // The intent names MainActivity explicitly, and CLEAR_TOP with SINGLE_TOP reuses a
            // running main screen instead of stacking a new one.
            try {

                // The timestamp makes every request URI distinct.
                Intent mainIntent = new Intent("android.intent.action.VIEW", Uri.parse("exp+huaipet-mobile://quick/focus?requestId=" + System.currentTimeMillis()), this.activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                this.activity.startActivity(mainIntent);

            } catch (Exception ignored0) {}
            // Reached even if the launch threw, since the catch swallows the error.
            this.activity.finish();
            return;
        }
        if (this.stopOnly) {
            this.activity.startRingingService("com.syvato.zhichao.RING_STOP", this.id, this.title, this.time);
            this.activity.finish();
            return;
        }
        this.activity.startRingingService("com.syvato.zhichao.RING_DONE", this.id, this.title, this.time);
        this.activity.finish();
    }
}
