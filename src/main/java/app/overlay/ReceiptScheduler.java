package app.overlay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import app.util.SaveTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the bookkeeping receipt plans JS schedules and the reminder card it shows over other apps
 * for one of them.
 */
public final class ReceiptScheduler {
    /** Identifiers of users and books: letters, digits, `_` and `-`, at most 128. */
    public static final wa.l_2 ID_PATTERN = new wa.l_2("^[A-Za-z0-9_-]{1,128}$");

    /** The plans in force, as JS last sent them. */
    public List<RhythmPlan> rhythmPlans = new ArrayList<>();

    /** The schedule's JSON as JS last sent it, which keys the saved plans. */
    public String currentKey;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final SaveTask saveTask = new SaveTask(this);
    public SharedPreferences prefs;
    /** Whether the plans still need saving. */
    public boolean pendingSave;
    /** Whether the companion bubble is up (ToggleRunnable kind 6). */
    public boolean companionShown;
    public ReceiptScheduleCallback callback;

    private WindowManager windowManager;
    private View reminderView;

    public ReceiptScheduler() {
    }

    public ReceiptScheduler(Context context, ReceiptScheduleCallback callback) {
        this.prefs = context.getSharedPreferences("zhichao_receipt_schedule", 0);
        this.callback = callback;
        this.pendingSave = true;
    }

    /** Saves the plans now if a save is due. */
    public void flushPending() {
        if (pendingSave && currentKey != null && prefs != null) {
            handler.removeCallbacks(saveTask);
            saveTask.run();
        }
    }

    /** Removes the reminder card, if one is shown. */
    public void close() {
        View view = reminderView;
        reminderView = null;
        if (view != null && windowManager != null && view.isAttachedToWindow()) {
            windowManager.removeView(view);
        }
    }
}
