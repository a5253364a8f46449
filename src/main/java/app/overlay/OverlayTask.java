package app.overlay;

/**
 * Runs one of two module actions. Kind 0 shows the companion. Any other kind stops the floating
 * overlay.
 */
public final class OverlayTask implements Runnable {
    public final int kind;
    public final ScreenshotOverlayModule controller;

    public OverlayTask(ScreenshotOverlayModule screenshotOverlayModule, int kind) {
        this.kind = kind;
        this.controller = screenshotOverlayModule;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        ScreenshotOverlayModule screenshotOverlayModule = this.controller;
        switch (kind) {
            case 0:
                long[] steps = ScreenshotOverlayModule.DELAY_STEPS;
                screenshotOverlayModule.showCompanion();
                return;
            default:
                long[] delays = ScreenshotOverlayModule.DELAY_STEPS;
                screenshotOverlayModule.stopFloatingOverlay();
                return;
        }
    }
}
