package app.overlay;

import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * One pass of re-fitting the bubble after a configuration change. Several passes are queued, and
 * each checks the epoch.
 */
public final class ConfigChangeTask implements Runnable {
    public final ReactApplicationContext context;
    public final WindowManager.LayoutParams dragParams;
    public final ImageView imageView;
    public final long epoch;
    public final OverlayContainer layout;
    public final FloatingOverlayController module;
    public final WindowManager windowManager;

    public ConfigChangeTask(long epoch, FloatingOverlayController screenshotOverlayModule, OverlayContainer rhythmOverlayLayout, ImageView imageView, WindowManager windowManager, WindowManager.LayoutParams layoutParams, ReactApplicationContext reactApplicationContext) {
        this.epoch = epoch;
        this.module = screenshotOverlayModule;
        this.layout = rhythmOverlayLayout;
        this.imageView = imageView;
        this.windowManager = windowManager;
        this.dragParams = layoutParams;
        this.context = reactApplicationContext;
    }

    @Override
    public final void run() {
        FloatingOverlayController screenshotOverlayModule = this.module;
        // An old epoch means a newer batch was queued, so this pass does nothing.
        if (this.epoch == screenshotOverlayModule.sessionEpoch) {
            OverlayContainer currentRoot = screenshotOverlayModule.companionRoot;
            OverlayContainer bubble = this.layout;
            // The pass is also skipped when the bubble was replaced or detached.
            if (currentRoot == bubble && bubble.isAttachedToWindow() && screenshotOverlayModule.companionRoot == bubble && bubble.isAttachedToWindow()) {
                // Read before the menu is collapsed, so the branch follows the state when the pass
                // began.
                boolean docked = screenshotOverlayModule.edgeSnapped || screenshotOverlayModule.manuallyDocked;
                Integer savedHeight = null;
                // The old size comes from the stored width and height. A value of 0 or less means
                // nothing is stored, and the current screen size is used instead.
                Integer savedWidth = screenshotOverlayModule.screenWidth > 0 ? Integer.valueOf(screenshotOverlayModule.screenWidth) : null;
                WindowManager windowManager = this.windowManager;
                ReactApplicationContext reactApplicationContext = this.context;
                int oldWidth = savedWidth != null ? savedWidth.intValue() : FloatingOverlayController.getScreenWidth(windowManager, reactApplicationContext);
                if (screenshotOverlayModule.screenHeight > 0) {
                    savedHeight = Integer.valueOf(screenshotOverlayModule.screenHeight);
                }
                int oldHeight = savedHeight != null ? savedHeight.intValue() : FloatingOverlayController.getScreenHeight(windowManager, reactApplicationContext);
                screenshotOverlayModule.cancelPendingAnimations();
                if (screenshotOverlayModule.dockState != PendingAction.NONE) {
                    screenshotOverlayModule.collapseBubble(bubble, this.imageView, windowManager, this.dragParams, reactApplicationContext);
                    screenshotOverlayModule.cancelPendingAnimations();
                }
                // The first pass stores the new size, so later passes find the old and new sizes
                // equal and only re-bound the position.
                int screenWidth = FloatingOverlayController.getScreenWidth(windowManager, reactApplicationContext);
                int screenHeight = FloatingOverlayController.getScreenHeight(windowManager, reactApplicationContext);
                int max = Math.max(0, oldWidth - screenshotOverlayModule.companionSizePx);
                int max2 = Math.max(0, oldHeight - screenshotOverlayModule.companionSizePx);
                int max3 = Math.max(0, screenWidth - screenshotOverlayModule.companionSizePx);
                int max4 = Math.max(0, screenHeight - screenshotOverlayModule.companionSizePx);
                WindowManager.LayoutParams layoutParams = this.dragParams;
                if (docked) {
                    DockSide dockSide = screenshotOverlayModule.dockEdge;
                    DockSide rightSide = DockSide.RIGHT;
                    // Docked bubbles stay on their edge: the right edge takes the new max x and
                    // the left edge takes 0.
                    layoutParams.x = dockSide == rightSide ? max3 : 0;
                    screenshotOverlayModule.dockedRight = dockSide == rightSide;
                    screenshotOverlayModule.edgeSnapped = true;
                    screenshotOverlayModule.showDockedCompanion(reactApplicationContext, this.imageView);
                } else {
                    // For example, an old range of 930, a new range of 2250 and x 465 give 465 ×
                    // 2250 / 930 = 1125. The product uses long so it cannot overflow int. A zero
                    // old range cannot be divided by, so x is only bounded.
                    int x = layoutParams.x;
                    // keep the same relative position on the resized screen
                    layoutParams.x = max3 <= 0 ? 0 : max <= 0 ? K7.a_2.k(x, 0, max3) : K7.a_2.k((int) (((long) K7.a_2.k(x, 0, max)) * ((long) max3) / ((long) max)), 0, max3);
                    screenshotOverlayModule.dockedRight = (screenshotOverlayModule.companionSizePx / 2) + layoutParams.x >= screenWidth / 2;
                    screenshotOverlayModule.edgeSnapped = false;
                    screenshotOverlayModule.loadPetFrame(reactApplicationContext, this.imageView, "idle");
                    FloatingOverlayController.clearImageChrome(this.imageView);
                }
                int y = layoutParams.y;
                // y is rescaled the same way against the old and new height ranges.
                layoutParams.y = max4 <= 0 ? 0 : max2 <= 0 ? K7.a_2.k(y, 0, max4) : K7.a_2.k((int) (((long) K7.a_2.k(y, 0, max2)) * ((long) max4) / ((long) max2)), 0, max4);
                // Stored so the next pass treats this size as the old one.
                screenshotOverlayModule.screenWidth = screenWidth;
                screenshotOverlayModule.screenHeight = screenHeight;
                FloatingOverlayController.updateLayoutSafely(bubble, windowManager, layoutParams, reactApplicationContext, "bubble_configuration_changed");
                reactApplicationContext.getSharedPreferences("zhichao_floating_overlay", 0).edit().putInt("free_x", layoutParams.x).putInt("y", layoutParams.y).putBoolean("dock_right", screenshotOverlayModule.dockedRight).putString("dock_edge", screenshotOverlayModule.dockEdge.value).apply();
                // A free bubble with no pending key is rescheduled to dock. With motion on and no
                // manual dock, the idle dock gets 6 seconds; otherwise the auto dock is used.
                if (!docked && screenshotOverlayModule.pendingKey == null) {
                    if (!screenshotOverlayModule.motionEnabled || screenshotOverlayModule.manuallyDocked) {
                        screenshotOverlayModule.scheduleAutoDock(windowManager, layoutParams, reactApplicationContext);
                    } else {
                        screenshotOverlayModule.scheduleIdleDock(windowManager, layoutParams, reactApplicationContext, 6000L);
                    }
                }
            }
        }
    }
}
