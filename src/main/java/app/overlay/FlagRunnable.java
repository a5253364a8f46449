package app.overlay;

/**
 * kind 0 calls disableScreenshotWatch(flag), and any other kind calls dismissScreenshotCard(flag).
 * This lets one class serve both posted actions.
 */
public final class FlagRunnable implements Runnable {
    public final int kind;
    public final boolean flag;
    public final FloatingOverlayController module;

    public FlagRunnable(FloatingOverlayController module, boolean z, int i) {
        this.kind = i;
        this.module = module;
        this.flag = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        boolean z = this.flag;
        switch (i) {
            case 0:
                module.disableScreenshotWatch(z);
                return;
            default:
                module.dismissScreenshotCard(z);
                return;
        }
    }
}
