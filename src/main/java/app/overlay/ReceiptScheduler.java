/*
 * Restores saved receipt plans from private prefs, works out each plan's next due time and keeps a
 * single main-thread timer for the earliest. When the timer fires, remind shows a card over other
 * apps for that plan and then rearms the timer for the following plan. The card sits under the
 * companion bubble when the callback reports the bubble attached. show closes any earlier card
 * before adding its own.
 */
package app.overlay;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alarm.AlarmActionListener;
import app.util.SaveTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import kotlin.text.Regex;

/**
 * Keeps the bookkeeping receipt plans JS schedules and the reminder card it shows over other apps
 * for one of them. Each plan is due every day at its hour:minute, not before its enabledAt; one
 * timer on the handler waits for the next due plan while the app's process lives.
 */
public final class ReceiptScheduler {
    /** Identifiers of users and books: letters, digits, `_` and `-`, at most 128. */
    public static final Regex ID_PATTERN = new Regex("^[A-Za-z0-9_-]{1,128}$");

    /** The plans in force, as JS last sent them. */
    public List<RhythmPlan> rhythmPlans = new ArrayList<>();

    /** The schedule's JSON as JS last sent it, which keys the saved plans. */
    public String currentKey;
    /**
     * Bound to the main looper, so the reminder timer and the card's window calls run on the UI
     * thread.
     */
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
    private Context context;
    /** The plan the timer waits for, and when it is due. */
    private RhythmPlan duePlan;
    private long dueAt;
    /**
     * Kept as one instance so that removeCallbacks in reschedule cancels exactly the posted timer;
     * a new method reference would not match it.
     */
    private final Runnable reminderTask = this::remind;

    public ReceiptScheduler() {
    }

    /** Starts from the plans saved last time, if any. */
    public ReceiptScheduler(Context context, ReceiptScheduleCallback callback) {
        this.context = context;
        this.prefs = context.getSharedPreferences("zhichao_receipt_schedule", 0);
        this.callback = callback;
        this.pendingSave = true;
        String saved = prefs.getString("plans_json", null);
        if (saved == null) {
            return;
        }
        // Fields are assigned only after every item parses, so one bad item leaves the plans empty
        // and clears the stored prefs rather than loading part of the list.
        try {
            JSONArray array = new JSONArray(saved);
            ArrayList<RhythmPlan> plans = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                JSONObject data = item.getJSONObject("data");
                // Each item needs identifier, channelId, hour and minute at the top level, and
                // bookId, sourceDayOffset and enabledAt under data; a missing key throws
                // JSONException.
                plans.add(new RhythmPlan(item.getString("identifier"), data.getString("bookId"), item.getString("channelId"),
                        item.getInt("hour"), item.getInt("minute"), data.getInt("sourceDayOffset"), data.getLong("enabledAt")));
            }
            currentKey = saved;
            rhythmPlans = plans;
            reschedule();
        } catch (JSONException e) {
            prefs.edit().clear().apply();
        }
    }

    /** Runs a queued save now. */
    public void flushPending() {
        // Dropping the queued copy first keeps the save from running twice, once now and once
        // later.
        handler.removeCallbacks(saveTask);
        saveTask.run();
    }

    /** The next time plan is due after now: today or a later day at its hour:minute, not before enabledAt. */
    public static long nextDueAt(RhythmPlan plan, long now) {
        // Uses the default time zone, so hour:minute is local wall-clock time.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(now);
        at.set(Calendar.HOUR_OF_DAY, plan.hour);
        at.set(Calendar.MINUTE, plan.minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // A time equal to now counts as past. Example: at 10:00, a 09:30 plan moves to tomorrow
        // 09:30; if enabledAt is two days later, days keep being added until that day's 09:30 or
        // later.
        while (at.getTimeInMillis() <= now || at.getTimeInMillis() < plan.enabledAt) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        return at.getTimeInMillis();
    }

    /** Sets the timer for the plan due next, or none when there are no plans. */
    public void reschedule() {
        // Cancels the previous timer first, so at most one reminder is pending.
        handler.removeCallbacks(reminderTask);
        long now = System.currentTimeMillis();
        duePlan = null;
        for (RhythmPlan plan : rhythmPlans) {
            long at = nextDueAt(plan, now);
            // Strict less-than keeps the earlier plan in list order on a tie; with no plans,
            // duePlan stays null and no timer is posted.
            if (duePlan == null || at < dueAt) {
                duePlan = plan;
                dueAt = at;
            }
        }
        if (duePlan != null) {
            handler.postDelayed(reminderTask, dueAt - now);
        }
    }

    /** The due plan's card, when the app may draw over other apps; then the timer for the next one. */
    private void remind() {
        // Read before reschedule overwrites duePlan with the next plan.
        RhythmPlan plan = duePlan;
        // Without a context (the no-arg constructor leaves it null) or the overlay permission, the
        // card is skipped but the timer is still rearmed.
        if (plan != null && context != null && Settings.canDrawOverlays(context)) {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(System.currentTimeMillis());
            // dayOffset picks the day the card names: on the 10th, an offset of -1 gives the 9th.
            // Locale.US keeps the digits ASCII.
            day.add(Calendar.DAY_OF_MONTH, plan.dayOffset);
            show(plan, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()));
        }
        reschedule();
    }

    /** Shows one card saying which day's receipt is waiting, with the button that opens it. */
    private void show(RhythmPlan plan, String date) {
        close();
        TextView text = new TextView(context);
        text.setText(date + " 的记账回执已准备好");
        text.setTextColor(Color.parseColor("#1F2D27"));
        Button open = new Button(context);
        open.setText("查看回执");
        open.setOnClickListener(new AlarmActionListener(this, plan, date, text));
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        int pad = FloatingOverlayController.dpToPx(context, 12);
        card.setPadding(pad, pad, pad, pad);
        card.setBackground(FloatingOverlayController.roundedBackground("#FFFFFF", "#D6E4DD", 16, context));
        card.addView(text);
        card.addView(open);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, FloatingOverlayController.overlayType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        // Just below the companion bubble when it is up, else near the top.
        boolean besideBubble = callback != null ? callback.invoke() : companionShown;
        WindowManager.LayoutParams bubble = besideBubble ? callback.controller.companionParams : null;
        // Example: a bubble at y 200 with a 189 px size puts the card's top at 389; otherwise the
        // card sits 48 dp from the top.
        params.y = bubble != null ? bubble.y + callback.controller.companionSizePx : FloatingOverlayController.dpToPx(context, 48);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(card, params);
        reminderView = card;
    }

    /** Removes the reminder card, if one is shown. */
    public void close() {
        View view = reminderView;
        // Cleared before removal so a second close does nothing; the attached check skips views no
        // longer in a window.
        reminderView = null;
        if (view != null && windowManager != null && view.isAttachedToWindow()) {
            windowManager.removeView(view);
        }
    }
}
