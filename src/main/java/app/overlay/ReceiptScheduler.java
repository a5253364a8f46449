package app.overlay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import app.util.SaveTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
    /** Whether a new schedule is saved (a scheduler made without prefs keeps it in memory only). */
    public boolean pendingSave;
    /** Whether the companion bubble is up (ToggleRunnable kind 6). */
    public boolean companionShown;
    public ReceiptScheduleCallback callback;

    private WindowManager windowManager;
    private View reminderView;

    public ReceiptScheduler() {
    }

    /** Starts from the plans saved last time, if any. */
    public ReceiptScheduler(Context context, ReceiptScheduleCallback callback) {
        this.prefs = context.getSharedPreferences("zhichao_receipt_schedule", 0);
        this.callback = callback;
        this.pendingSave = true;
        String saved = prefs.getString("plans_json", null);
        if (saved == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(saved);
            ArrayList<RhythmPlan> plans = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                JSONObject data = item.getJSONObject("data");
                plans.add(new RhythmPlan(item.getString("identifier"), data.getString("bookId"), item.getString("channelId"),
                        item.getInt("hour"), item.getInt("minute"), data.getInt("sourceDayOffset"), data.getLong("enabledAt")));
            }
            currentKey = saved;
            rhythmPlans = plans;
        } catch (JSONException e) {
            prefs.edit().clear().apply();
        }
    }

    /** Runs a queued save now. */
    public void flushPending() {
        if (handler.hasCallbacks(saveTask)) {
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
