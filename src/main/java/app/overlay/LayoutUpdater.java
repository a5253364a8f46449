/*
 * Applies new companion motion, size and opacity settings to the controller and, when the window
 * is fully set up, resizes and re-clamps it. It then restarts whichever docking behaviour the
 * settings call for, provided nothing is already docking or hiding the companion.
 */
package app.overlay;

import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.react.bridge.ReactApplicationContext;
import kotlin.ranges.RangesKt;

/**
 * Applies new companion size, opacity and motion settings, then re-arms the
 * docking behaviour that fits them.
 */
public final class LayoutUpdater implements Runnable {
  public final FloatingOverlayController overlay;
  public final boolean animate;
  public final OverlayLevel config;
  public final float alpha;
  public final ReactApplicationContext context;

  public LayoutUpdater(
      FloatingOverlayController overlay, boolean animate, OverlayLevel config, float alpha,
      ReactApplicationContext context) {
    this.overlay = overlay;
    this.animate = animate;
    this.config = config;
    this.alpha = alpha;
    this.context = context;
  }

  @Override
  public void run() {
    // The settings are stored before the view check, so they still take effect later even if the
    // window does not exist yet.
    overlay.motionEnabled = animate;
    overlay.companionSize = config;
    overlay.companionOpacity = alpha;
    final ImageView nextImage = overlay.companionImage;
    final OverlayContainer root = overlay.companionRoot;
    final WindowManager wm = overlay.windowManager;
    final WindowManager.LayoutParams lp = overlay.companionParams;
    if (nextImage != null && root != null && wm != null && lp != null) {
      final int nextSizePx = FloatingOverlayController.dpToPx(context, config.visualDp);
      overlay.companionSizePx = nextSizePx;
      nextImage.setAlpha(alpha);
      nextImage.setLayoutParams(new LinearLayout.LayoutParams(nextSizePx, nextSizePx));
      // Example: a 1080 px wide screen and a 96 px companion give maxX 984; a screen narrower than
      // the companion gives 0.
      final int maxX = Math.max(0, FloatingOverlayController.getScreenWidth(wm, context) - nextSizePx);
      if (overlay.edgeSnapped) {
        // A snapped companion is pinned to its dock edge at the new size rather than clamped, so a
        // right-docked one stays flush with the right edge.
        lp.x = overlay.dockEdge == DockSide.RIGHT ? maxX : 0;
        overlay.dockedRight = overlay.dockEdge == DockSide.RIGHT;
        overlay.showDockedCompanion(context, nextImage);
      } else {
        lp.x = RangesKt.coerceIn(lp.x, 0, maxX);
      }
      lp.y = RangesKt.coerceIn(lp.y, 0, overlay.maxDockY(wm, context));
      FloatingOverlayController.updateLayoutSafely(root, wm, lp, context, "companion_appearance");
    }
    // Window manager and params are read again, the block above may have changed them.
    final WindowManager currentWm = overlay.windowManager;
    final WindowManager.LayoutParams currentLp = overlay.companionParams;
    if (currentWm != null && currentLp != null
        && overlay.dockState == PendingAction.NONE && overlay.pendingKey == null) {
      // With motion on and no manual dock, an idle dock is scheduled with delay 6000. A manually
      // docked companion has its animations cancelled and snaps at once. Otherwise animations are
      // cancelled and the automatic dock is scheduled.
      if (overlay.motionEnabled && !overlay.manuallyDocked) {
        overlay.scheduleIdleDock(currentWm, currentLp, context, 6000L);
      } else if (overlay.manuallyDocked) {
        overlay.cancelPendingAnimations();
        overlay.snapToEdge(currentWm, currentLp, context, true);
      } else {
        overlay.cancelPendingAnimations();
        overlay.scheduleAutoDock(currentWm, currentLp, context);
      }
    }
  }
}
