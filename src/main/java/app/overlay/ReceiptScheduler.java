package app.overlay;

import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the bookkeeping receipt plans JS schedules and the reminder card it shows over other apps
 * for one of them.
 */
public final class ReceiptScheduler {
    /** The plans in force, as JS last sent them. */
    public List<RhythmPlan> rhythmPlans = new ArrayList<>();

    private WindowManager windowManager;
    private View reminderView;

    /** Removes the reminder card, if one is shown. */
    public void close() {
        View view = reminderView;
        reminderView = null;
        if (view != null && windowManager != null && view.isAttachedToWindow()) {
            windowManager.removeView(view);
        }
    }
}
