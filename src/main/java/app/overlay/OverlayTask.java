/*
 * Runs one of two controller actions when posted: kind 0 shows the companion, and any other kind
 * stops the floating overlay.
 */
package app.overlay;

public final class OverlayTask implements Runnable {
    public final int kind;
    public final FloatingOverlayController controller;

    public OverlayTask(FloatingOverlayController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                controller.showCompanion();
                return;
            default:
                controller.stopFloatingOverlay();
                return;
        }
    }
}
