/*
 * Provides a zero-argument callback. Kind 0 reports whether the companion root view is visible.
 * Any other kind invalidates the current screenshot capture and queues a countdown and overlay
 * shutdown on the main handler.
 */
package app.overlay;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VisibilityOrTickAction implements Function0 {
    public final int kind;
    public final FloatingOverlayController module;

    public VisibilityOrTickAction(FloatingOverlayController module, int kind) {
        this.kind = kind;
        this.module = module;
    }

    @Override
    public Object invoke() {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                View root = module.companionRoot;
                if (root == null) return false;
                // 0 is View.VISIBLE, and a missing root counts as not visible.
                boolean visible = root.getVisibility() == 0;
                return visible;
            }
            default: {
                // Bumping captureCounter makes any UriHandler still holding the old token skip its
                // uri.
                module.captureCounter.incrementAndGet();
                module.mainHandler.post(new QueuedAssistantTask(module, 6));
                return Unit.INSTANCE;
            }
        }
    }
}
