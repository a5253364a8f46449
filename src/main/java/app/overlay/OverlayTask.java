package app.overlay;

/**
 * Runs one of two module actions. Kind 0 shows the companion. Any other kind stops the floating
 * overlay.
 */
public final class OverlayTask implements Runnable {
    public final int kind;
    public final FloatingOverlayController controller;

    public OverlayTask(FloatingOverlayController screenshotOverlayModule, int kind) {
        this.kind = kind;
        this.controller = screenshotOverlayModule;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        FloatingOverlayController screenshotOverlayModule = this.controller;
        switch (kind) {
            case 0:
                long[] steps = FloatingOverlayController.DELAY_STEPS;
                screenshotOverlayModule.showCompanion();
                return;
            default:
                long[] delays = FloatingOverlayController.DELAY_STEPS;
                screenshotOverlayModule.stopFloatingOverlay();
                return;
        }
    }
}
