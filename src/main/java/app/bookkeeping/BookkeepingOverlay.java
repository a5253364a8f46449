/*
 * Shows a detected transaction as a floating card in a system overlay window near the top of the
 * screen, and removes it after 20 seconds or on request. The card has a close mark, a secondary
 * button and a primary button. show builds the card with createCard and createButton, adds it
 * through a cached WindowManager, and schedules a PendingOverlayTask that calls dismiss. dismiss
 * cancels that task and removes the view. The static fields hold the current card, its pending
 * timer and the window manager; dismiss touches them only on the main thread, hopping there
 * through mainHandler when called from elsewhere.
 */
package app.bookkeeping;

import app.tasks.MultiTask;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import expo.modules.bookkeepingnotification.BookkeepingNotificationListenerService;

import app.factory.SwitchSupplier;

import kotlin.jvm.internal.Intrinsics;

import java.math.BigDecimal;
import java.math.RoundingMode;
import android.view.Gravity;
import android.graphics.PixelFormat;
import android.content.Context;
import kotlin.jvm.functions.Function0;

public abstract class BookkeepingOverlay {
    /**
     * Auto-dismiss timer for the current card, kept so dismiss can cancel it; null when none is
     * pending.
     */
    public static PendingOverlayTask dismissTask;
    /**
     * Card currently attached to the window manager; cleared before removal, so a repeat dismiss
     * does nothing.
     */
    public static LinearLayout overlayView;
    /**
     * Cached on the first successful lookup in show and reused afterwards.
     */
    public static WindowManager windowManager;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Primary buttons get a filled green background with white text (-1 is opaque white); others
     * get a pale fill, green text and a light border. Clicks go through CallbackClickListener,
     * which calls onClick once per tap.
     */
    public static TextView createButton(BookkeepingNotificationListenerService service, String text, boolean primary, Function0 onClick) {
        TextView button = new TextView(service);
        button.setText(text);
        button.setTextSize(13.0F);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(primary ? -1 : Color.parseColor("#2f7d61"));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor(primary ? "#2f7d61" : "#e7f3ec"));
        background.setCornerRadius(dp(service, 13));
        background.setStroke(dp(service, 1), Color.parseColor(!primary ? "#e3ece8" : "#2f7d61"));
        button.setBackground(background);
        button.setContentDescription(text);
        button.setOnClickListener(new CallbackClickListener(onClick, 0));
        return button;
    }

    public static LinearLayout createCard(BookkeepingNotificationListenerService service, BookkeepingNotificationCandidate candidate) {
        LinearLayout card = new LinearLayout(service);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(dp(service, 16), dp(service, 13), dp(service, 16), dp(service, 13));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#ffffff"));
        background.setCornerRadius(dp(service, 20));
        background.setStroke(dp(service, 1), Color.parseColor("#e3ece8"));
        card.setBackground(background);
        String type = candidate.type;
        String sourceLabel = candidate.sourceLabel;
        boolean isIncome = Intrinsics.areEqual(type, "income");
        long amountCents = candidate.amountCents;
        // Uses the absolute value and exact decimal arithmetic: -12345 becomes 123.45, and 500
        // becomes 5.00 because setScale pads to two places. Dividing by 100 never needs rounding.
        String amount = new BigDecimal(Math.abs(amountCents)).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP)
                .toPlainString();
        Intrinsics.checkNotNullExpressionValue(amount, "toPlainString(...)");
        // Only the exact type "income" picks the first prefix; every other type gets the second.
        String title = (isIncome ? "\u53d1\u73b0\u4e00\u7b14\u53ef\u80fd\u7684\u6536\u5165 \u00a5"
                : "\u53d1\u73b0\u4e00\u7b14\u53ef\u80fd\u7684\u652f\u51fa \u00a5").concat(amount);
        card.setContentDescription(title + "\uff0c\u6765\u81ea" + sourceLabel);
        LinearLayout header = new LinearLayout(service);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView titleView = new TextView(service);
        titleView.setText(title);
        titleView.setTextSize(14.5F);
        titleView.setTextColor(Color.parseColor("#1f2d27"));
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 lets the title take all the width beside the fixed 30dp close
        // mark, wrapping to two lines and then ellipsizing.
        header.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        TextView closeView = new TextView(service);
        closeView.setText("\u00d7");
        closeView.setTextSize(19.0F);
        closeView.setGravity(Gravity.CENTER);
        closeView.setTextColor(Color.parseColor("#64736f"));
        closeView.setContentDescription("\u6536\u8d77\u8fd9\u6761\u8bb0\u8d26\u63d0\u9192");
        // Kind 0 of CloseClickListener calls dismiss.
        closeView.setOnClickListener(new CloseClickListener(0));
        header.addView(closeView, new LinearLayout.LayoutParams(dp(service, 30), dp(service, 30)));
        card.addView(header);
        TextView subtitleView = new TextView(service);
        subtitleView.setText("\u6765\u81ea" + sourceLabel + "\u7684\u901a\u77e5 \u00b7 \u5148\u4e0d\u8bb0\u4e5f\u4e0d\u4f1a\u4e22");
        subtitleView.setTextSize(11.5F);
        subtitleView.setTextColor(Color.parseColor("#64736f"));
        subtitleView.setPadding(0, dp(service, 5), 0, 0);
        card.addView(subtitleView);
        LinearLayout actions = new LinearLayout(service);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        actions.setPadding(0, dp(service, 12), 0, 0);
        actions.addView(createButton(service, "\u7a0d\u540e", false, new SwitchSupplier(5)),
                new LinearLayout.LayoutParams(0, dp(service, 38), 1.0F));
        TextView reviewButton = createButton(service, "\u53bb\u6838\u5bf9", true, new MultiTask(service, 3, candidate));
        // The weights 1.0 and 1.4 split the row's width so the primary button gets about 58%
        // (1.4/2.4) after the 8dp gap.
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(0, dp(service, 38), 1.4F);
        params.setMarginStart(dp(service, 8));
        actions.addView(reviewButton, params);
        card.addView(actions);
        return card;
    }

    public static boolean show(BookkeepingNotificationListenerService service, BookkeepingNotificationCandidate candidate) {
        // On the main thread this removes any earlier card and cancels its timer before the new
        // card is added.
        dismiss();
        WindowManager wm = windowManager;
        if (wm == null) {
            // Looked up from the application context; if no window manager is found, nothing can
            // be shown and false is returned.
            Object systemService = service.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            WindowManager found = systemService instanceof WindowManager ? (WindowManager) systemService : null;
            if (found == null) {
                return false;
            }
            wm = found;
            windowManager = wm;
        }
        try {
            LinearLayout card = createCard(service, candidate);
            int sdk = Build.VERSION.SDK_INT;
            // TYPE_APPLICATION_OVERLAY is required from API 26. Older releases use TYPE_SYSTEM_ALERT.
            int windowType = sdk >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            // Width is the screen width minus 28dp, capped at 400dp. For example, a 1080px screen
            // at density 2.75 gives min(1080 - 77, 1100) = 1003px. API 30+ reads window metrics;
            // older releases read display metrics.
            int width = Math.min((sdk >= Build.VERSION_CODES.R ? wm.getCurrentWindowMetrics().getBounds().width() : service.getResources().getDisplayMetrics().widthPixels) - dp(service, 28), dp(service, 400));
            // Touches outside the card reach the app below.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(width, WindowManager.LayoutParams.WRAP_CONTENT, windowType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            // y sits the card 76dp below the top.
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            layoutParams.y = dp(service, 76);
            // Any failure while building or attaching the card lands in the catch, which returns
            // false with no card recorded.
            wm.addView(card, layoutParams);
            overlayView = card;
            // Task kind 0 calls dismiss after 20000 ms.
            PendingOverlayTask pendingOverlayTask = new PendingOverlayTask(0);
            mainHandler.postDelayed(pendingOverlayTask, 20000L);
            dismissTask = pendingOverlayTask;
            return true;
        } catch (Throwable unused) {
            overlayView = null;
            return false;
        }
    }

    public static void dismiss() {
        boolean onMainThread = Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper());
        Handler handler = mainHandler;
        if (!onMainThread) {
            // Re-run on the main thread.
            handler.post(new PendingOverlayTask(1));
            return;
        }
        PendingOverlayTask pendingOverlayTask = dismissTask;
        if (pendingOverlayTask != null) {
            // Cancelling the timer first keeps a stale task from removing a later card.
            handler.removeCallbacks(pendingOverlayTask);
        }
        dismissTask = null;
        LinearLayout linearLayout = overlayView;
        if (linearLayout != null) {
            // Cleared before removal, so the state no longer points at the card even if
            // removeViewImmediate throws; such failures are ignored.
            overlayView = null;
            try {
                WindowManager windowManager2 = windowManager;
                if (windowManager2 != null) {
                    windowManager2.removeViewImmediate(linearLayout);
                }
            } catch (Throwable unused) {
            }
        }
    }

    public static int dp(BookkeepingNotificationListenerService service, int value) {
        // Multiplies by display density and truncates toward zero: 13dp at density 2.75 gives
        // 35px.
        return (int) (value * service.getResources().getDisplayMetrics().density);
    }
}
