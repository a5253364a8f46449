/*
 * Runs one controller operation chosen by an action code, so a single Runnable type can be posted
 * for several overlay commands.
 */
package app.overlay;

public final class QueuedAssistantTask implements Runnable {
    public final int action;
    public final FloatingOverlayController module;

    public QueuedAssistantTask(FloatingOverlayController module, int action) {
        this.action = action;
        this.module = module;
    }

    @Override
    public void run() {
        int action = this.action;
        // Codes 0 to 5 each map to one call. Codes 3 and 4 differ only in the flag passed to
        // disableScreenshotWatch.
        switch (action) {
            case 0: {
                module.showCompanion();
                break;
            }
            case 1: {
                module.stopFloatingOverlay();
                break;
            }
            case 2: {
                module.removeCountdownView();
                break;
            }
            case 3: {
                module.disableScreenshotWatch(true);
                break;
            }
            case 4: {
                module.disableScreenshotWatch(false);
                break;
            }
            case 5: {
                module.dismissScreenshotCard(true);
                break;
            }
            // Any other code, such as the 6 posted by VisibilityOrTickAction, removes the
            // countdown view before stopping the whole overlay.
            default: {
                module.removeCountdownView();
                module.stopFloatingOverlay();
                break;
            }
        }
    }
}
