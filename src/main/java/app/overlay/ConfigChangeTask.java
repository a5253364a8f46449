/*
 * Re-places the companion bubble after a screen-size change, keeping it docked on its edge or at
 * the same relative spot. A run acts only when its epoch still equals the controller's
 * sessionEpoch and the bubble it captured is still the attached companion root; a newer change
 * bumps the epoch and turns earlier runs into no-ops. Any open menu is collapsed, x and y are
 * recomputed, the new screen size is stored, and the layout is applied, saved and followed by a
 * dock schedule. Because the stored size becomes the "old" size for the next run, repeated runs at
 * an unchanged size leave the position as it is.
 */
package app.overlay;

import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.react.bridge.ReactApplicationContext;
import kotlin.ranges.RangesKt;

public final class ConfigChangeTask implements Runnable {
    public final ReactApplicationContext context;
    public final WindowManager.LayoutParams dragParams;
    public final ImageView imageView;
    public final long epoch;
    public final OverlayContainer layout;
    public final FloatingOverlayController module;
    public final WindowManager windowManager;

    public ConfigChangeTask(long epoch, FloatingOverlayController module, OverlayContainer layout, ImageView imageView, WindowManager windowManager, WindowManager.LayoutParams layoutParams, ReactApplicationContext reactApplicationContext) {
        this.epoch = epoch;
        this.module = module;
        this.layout = layout;
        this.imageView = imageView;
        this.windowManager = windowManager;
        this.dragParams = layoutParams;
        this.context = reactApplicationContext;
    }

    @Override
    public final void run() {
        if (this.epoch == module.sessionEpoch) {
            OverlayContainer currentRoot = module.companionRoot;
            OverlayContainer bubble = this.layout;
            if (currentRoot == bubble && bubble.isAttachedToWindow() && module.companionRoot == bubble && bubble.isAttachedToWindow()) {
                // The docked state is read before collapsing, so it reflects the bubble's state
                // when the change arrived.
                boolean docked = module.edgeSnapped || module.manuallyDocked;
                Integer savedHeight = null;
                // A stored size of zero or less falls back to the current screen size. The old and
                // new bounds then match and the scale factor is 1.
                Integer savedWidth = module.screenWidth > 0 ? Integer.valueOf(module.screenWidth) : null;
                int oldWidth = savedWidth != null ? savedWidth.intValue() : FloatingOverlayController.getScreenWidth(windowManager, context);
                if (module.screenHeight > 0) {
                    savedHeight = Integer.valueOf(module.screenHeight);
                }
                int oldHeight = savedHeight != null ? savedHeight.intValue() : FloatingOverlayController.getScreenHeight(windowManager, context);
                module.cancelPendingAnimations();
                if (module.dockState != PendingAction.NONE) {
                    module.collapseBubble(bubble, this.imageView, windowManager, this.dragParams, context);
                    // A second cancel follows the collapse, so the repositioning starts with no
                    // pending animations.
                    module.cancelPendingAnimations();
                }
                int screenWidth = FloatingOverlayController.getScreenWidth(windowManager, context);
                int screenHeight = FloatingOverlayController.getScreenHeight(windowManager, context);
                int oldMaxX = Math.max(0, oldWidth - module.companionSizePx);
                int oldMaxY = Math.max(0, oldHeight - module.companionSizePx);
                int newMaxX = Math.max(0, screenWidth - module.companionSizePx);
                int newMaxY = Math.max(0, screenHeight - module.companionSizePx);
                if (docked) {
                    DockSide dockSide = module.dockEdge;
                    DockSide rightSide = DockSide.RIGHT;
                    // A docked bubble ignores its old x and goes to 0 or newMaxX according to
                    // dockEdge.
                    dragParams.x = dockSide == rightSide ? newMaxX : 0;
                    module.dockedRight = dockSide == rightSide;
                    module.edgeSnapped = true;
                    module.showDockedCompanion(context, this.imageView);
                } else {
                    int x = dragParams.x;
                    // keep the same relative position on the resized screen
                    dragParams.x = newMaxX <= 0 ? 0 : oldMaxX <= 0 ? RangesKt.coerceIn(x, 0, newMaxX) : RangesKt.coerceIn((int) (((long) RangesKt.coerceIn(x, 0, oldMaxX)) * ((long) newMaxX) / ((long) oldMaxX)), 0, newMaxX);
                    module.dockedRight = (module.companionSizePx / 2) + dragParams.x >= screenWidth / 2;
                    module.edgeSnapped = false;
                    module.loadPetFrame(context, this.imageView, "idle");
                    FloatingOverlayController.clearImageChrome(this.imageView);
                }
                int y = dragParams.y;
                // y scales the same way, with a bound of screenHeight − companionSizePx.
                dragParams.y = newMaxY <= 0 ? 0 : oldMaxY <= 0 ? RangesKt.coerceIn(y, 0, newMaxY) : RangesKt.coerceIn((int) (((long) RangesKt.coerceIn(y, 0, oldMaxY)) * ((long) newMaxY) / ((long) oldMaxY)), 0, newMaxY);
                module.screenWidth = screenWidth;
                module.screenHeight = screenHeight;
                FloatingOverlayController.updateLayoutSafely(bubble, windowManager, dragParams, context, "bubble_configuration_changed");
                context.getSharedPreferences("zhichao_floating_overlay", 0).edit().putInt("free_x", dragParams.x).putInt("y", dragParams.y).putBoolean("dock_right", module.dockedRight).putString("dock_edge", module.dockEdge.value).apply();
                // Only a free bubble with no pending key is rescheduled: with motion off it gets
                // an auto dock, otherwise an idle dock after 6 s.
                if (!docked && module.pendingKey == null) {
                    if (!module.motionEnabled || module.manuallyDocked) {
                        module.scheduleAutoDock(windowManager, dragParams, context);
                    } else {
                        module.scheduleIdleDock(windowManager, dragParams, context, 6000L);
                    }
                }
            }
        }
    }
}
