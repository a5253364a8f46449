/*
 * Handles a click in one of three modes fixed at construction: stop or snooze a ringing alarm, or
 * open a receipt view for a rhythm plan. The two constructors fill the same four untyped fields
 * with different meanings, and onClick casts them back by mode, so each field only holds what the
 * mode's constructor put there. Modes 0 and 1 pass id, title and time to the activity's ringing
 * service and finish the activity. The receipt mode searches the scheduler's plans and closes the
 * scheduler on both the match and no-match paths.
 */
package app.alarm;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import app.overlay.ReceiptScheduler;
import app.overlay.RhythmPlan;

import com.syvato.zhichao.AlarmActivity;

import java.util.Collection;
import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

public final class AlarmActionListener implements View.OnClickListener {
    public final String id;
    public final Object target;
    public final Object title;
    public final Object time;
    public final int stopOnly;

    /**
     * The mode picks the action in onClick; title and the plan-mode string are kept as Object and
     * cast back to String there.
     */
    public AlarmActionListener(AlarmActivity activity, String id, String title, String currentplanmode, int mode) {
        this.stopOnly = mode;
        this.target = activity;
        this.id = id;
        this.title = title;
        this.time = currentplanmode;
    }

    public AlarmActionListener(ReceiptScheduler scheduler, RhythmPlan plan, String bookId, TextView logger) {
        // Any mode other than 0 or 1 takes the receipt branch. This constructor fixes it at 2.
        this.stopOnly = 2;
        this.target = scheduler;
        this.title = plan;
        this.id = bookId;
        this.time = logger;
    }

    @Override
    public final void onClick(View v) {
        int mode = this.stopOnly;
        // 0 stops the ringing, 1 snoozes it, anything else opens the receipt of a plan
        switch (mode) {
            case 0: {
                AlarmActivity activity = (AlarmActivity) target;
                activity.startRingingService("com.syvato.zhichao.RING_STOP", id, (String)title, (String)time);
                activity.finish();
                return;
            }
            case 1: {
                AlarmActivity activity = (AlarmActivity) target;
                activity.startRingingService("com.syvato.zhichao.RING_SNOOZE", id, (String)title, (String)time);
                activity.finish();
                return;
            }
        }
        // The receipt constructor put the scheduler, plan and text view in target, title and time;
        // the text view is used only for its Context.
        ReceiptScheduler scheduler = (ReceiptScheduler) target;
        RhythmPlan plan = (RhythmPlan)title;
        TextView tv = (TextView)time;
        Iterable it = (Iterable)scheduler.rhythmPlans;
        // An empty collection skips the search; an iterable that is not a Collection is always
        // walked, since its size is unknown.
        if (!(it instanceof Collection) || !((Collection)it).isEmpty()) {
            Iterator iter = it.iterator();
            while (iter.hasNext()) {
                // Plans match by id with null-safe equality, and only the first match opens a
                // receipt.
                if (Intrinsics.areEqual(((RhythmPlan)iter.next()).id, plan.id)) {
                    Uri uri0 = Uri.parse("exp+huaipet-mobile://quick/bookkeeping-receipt");
                    // The id field is sent as both the start and the end of the range, and the
                    // request id joins bookId and id, so bookId b1 with id x gives receipt:b1:x.
                    Uri uri = uri0.buildUpon()
                            .appendQueryParameter("bookId", plan.bookId)
                            .appendQueryParameter("receiptFromDate", id)
                            .appendQueryParameter("receiptToDate", id)
                            .appendQueryParameter("receiptRequestId", "receipt:" + plan.bookId + ":" + id)
                            .build();

                    try {
                        // setPackage keeps the intent inside this app.
                        Intent prompt = new Intent("android.intent.action.VIEW", uri).setPackage(tv.getContext().getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        tv.getContext().startActivity(prompt);
                    } catch (Exception ignored0) {}
                    // Runs even if the launch failed, because the catch above swallows the error.
                    scheduler.close();
                    return;
                }
            }
        }
        // Reached when no plan matches, including when the plan list is empty.
        scheduler.close();
    }
}
