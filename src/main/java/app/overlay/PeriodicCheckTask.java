/*
 * Timed companion checks, chosen by kind. Kinds 0 and 1 do the same thing: when the companion is
 * docked and attached, they schedule a randomly picked animation. Any other kind snaps the bubble
 * to an edge, but only when no menu is open and the companion root is attached.
 */
package app.overlay;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public final class PeriodicCheckTask implements Runnable {
    public final Context context;
    public final WindowManager.LayoutParams dragParams;
    public final int kind;
    public final FloatingOverlayController module;
    public final WindowManager windowManager;

    public PeriodicCheckTask(FloatingOverlayController module, WindowManager windowManager, WindowManager.LayoutParams layoutParams, Context context, int kind) {
        this.kind = kind;
        this.module = module;
        this.windowManager = windowManager;
        this.dragParams = layoutParams;
        this.context = context;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                if (module.isDockedAndAttached()) {
                    i9.a_2 random = i9.d_2.j;
                    int nextInt = i9.d_2.j.e().nextInt(100);
                    // The roll from nextInt(100) splits into buckets: 0–31 WALK, 32–65 REST, and
                    // anything else IDLE.
                    module.scheduleCompanionAnimation(nextInt >= 0 && nextInt < 32 ? CompanionAction.WALK : (32 <= nextInt && nextInt < 66) ? CompanionAction.REST : CompanionAction.IDLE, windowManager, dragParams, context);
                    return;
                }
                return;
            case 1:
                if (module.isDockedAndAttached()) {
                    i9.a_2 generator = i9.d_2.j;
                    int roll = i9.d_2.j.e().nextInt(100);
                    module.scheduleCompanionAnimation(roll >= 0 && roll < 32 ? CompanionAction.WALK : (32 <= roll && roll < 66) ? CompanionAction.REST : CompanionAction.IDLE, windowManager, dragParams, context);
                    return;
                }
                return;
            default:
                // The snap is skipped while a menu is open or when the root is missing or
                // detached. The false argument differs from the true passed after a drag release.
                if (module.dockState == PendingAction.NONE) {
                    View companionRoot = module.companionRoot;
                    if (companionRoot != null && companionRoot.isAttachedToWindow()) {
                        module.snapToEdge(windowManager, dragParams, context, false);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
