/*
 * Click listener that dismisses the screenshot card through the controller with true. Mode 0, mode
 * 1 and any other value all make this same call.
 */
package app.overlay;

import android.view.View;

public final class ModeClickListener implements View.OnClickListener {
    public final int mode;
    public final FloatingOverlayController controller;

    public ModeClickListener(FloatingOverlayController floatingOverlayController, int mode) {
        this.mode = mode;
        this.controller = floatingOverlayController;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                controller.dismissScreenshotCard(true);
                return;
            }
            case 1: {
                controller.dismissScreenshotCard(true);
                return;
            }
            default: {
                controller.dismissScreenshotCard(true);
                return;
            }
        }
    }
}
