/*
 * Handles a tap that hides the floating overlay while the user stays in the current foreground
 * app. Without usage access, it collapses the bubble, explains the need in a long toast and opens
 * the usage access settings for this package. With access, it records the foreground package and
 * the current time on the controller, makes the overlay invisible and untouchable, and posts a
 * ResultOrRestoreTask to the controller's main handler one second later. If no foreground package
 * is found, it only shows a short toast and changes nothing.
 */
package app.overlay;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;

import app.db.ForegroundApp;
import expo.modules.floatingoverlay.DodoRhythmService;
import kotlin.text.StringsKt;

public final class HideAppClickListener implements View.OnClickListener {
    public final FloatingOverlayController controller;
    public final OverlayContainer overlayView;
    public final ImageView iconView;
    public final WindowManager windowManager;
    public final WindowManager.LayoutParams layoutParams;
    public final ReactApplicationContext context;

    public HideAppClickListener(WindowManager.LayoutParams layoutParams, WindowManager windowManager, ImageView imageView, ReactApplicationContext context, OverlayContainer overlayContainer, FloatingOverlayController floatingOverlayController) {
        this.controller = floatingOverlayController;
        this.overlayView = overlayContainer;
        this.iconView = imageView;
        this.windowManager = windowManager;
        this.layoutParams = layoutParams;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        boolean boolValue = DodoRhythmService.running;
        if (!ForegroundApp.hasUsageAccess(context)) {
            controller.collapseBubble(overlayView, iconView, windowManager, layoutParams, context);
            Toast.makeText(context, "需要先允许“使用情况访问”，才能在离开当前应用后自动恢复", 1).show();
            try {
                Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from an
                // application context rather than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Throwable e) {
                // Fall back to the general settings screen when usage access settings can't be opened
                Intent intent2 = new Intent("android.settings.SETTINGS");
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);
            }
        } else {
            // Looks back over the last 12 hours of usage: 43,200,000 ms = 12 × 60 × 60 × 1000.
            String foregroundPackage = ForegroundApp.getForegroundPackage(context, System.currentTimeMillis() - 43200000L);
            if (foregroundPackage != null && !StringsKt.isBlank(foregroundPackage)) {
                controller.collapseBubble(overlayView, iconView, windowManager, layoutParams, context);
                // Cancels the dock task, pending animations and any earlier restore before
                // pendingKey and pendingTimestamp are overwritten with the new package and time.
                controller.cancelDockTask();
                controller.cancelPendingAnimations();
                controller.clearPendingRestore();
                controller.pendingKey = foregroundPackage;
                controller.pendingTimestamp = System.currentTimeMillis();
                overlayView.setVisibility(View.INVISIBLE);
                // 16 is WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, so touches pass through the
                // hidden overlay. updateLayoutSafely then applies the changed params to the
                // window.
                layoutParams.flags |= 16;
                FloatingOverlayController.updateLayoutSafely(overlayView, windowManager, layoutParams, context, "companion_hide_current_app");
                ReminderStore.log(context, "companion_hidden_for_current_app");
                Toast.makeText(context, "已在当前应用隐藏，离开后自动恢复", 0).show();
                ResultOrRestoreTask task = new ResultOrRestoreTask(layoutParams, windowManager, iconView, context, overlayView, controller);
                controller.mainHandler.postDelayed(task, 1000L);
                // Keeps the posted task in controller.fadeTask, which gives the controller a
                // handle on the task that runs after 1000 ms.
                controller.fadeTask = task;
            } else {
                Toast.makeText(context, "暂时无法确认当前应用，请稍后再试", 0).show();
            }
        }
    }
}
