/*
 * Runnable that makes a deferred call on FloatingOverlayController with a captured boolean: kind 0
 * calls disableScreenshotWatch(flag), and any other kind calls dismissScreenshotCard(flag).
 */
package app.overlay;

public final class FlagRunnable implements Runnable {
    public final int kind;
    public final boolean flag;
    public final FloatingOverlayController module;

    public FlagRunnable(FloatingOverlayController module, boolean flag, int kind) {
        this.kind = kind;
        this.module = module;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                module.disableScreenshotWatch(flag);
                return;
            default:
                module.dismissScreenshotCard(flag);
                return;
        }
    }
}
