/*
 * Restores the overlay after a screenshot capture, once per scheduled attempt. A run acts only if
 * its captureId still equals the counter's current value, so attempts from older captures do
 * nothing. It makes an attached companion visible again or rebuilds a detached one, then re-shows
 * the screenshot prompt if it is still pending for this uri and its view has come off the window.
 */
package app.overlay;

import android.net.Uri;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import kotlin.jvm.internal.Intrinsics;

public final class ScreenshotCaptureTask implements Runnable {
    public final ReactApplicationContext context;
    public final int index;
    public final long captureId;
    public final FloatingOverlayController module;
    public final Uri uri;

    public ScreenshotCaptureTask(long captureId, FloatingOverlayController module, ReactApplicationContext reactApplicationContext, int index, Uri uri) {
        this.captureId = captureId;
        this.module = module;
        this.context = reactApplicationContext;
        this.index = index;
        this.uri = uri;
    }

    @Override
    public final void run() {
        // Only a run whose captureId equals the counter's current value acts.
        if (this.captureId == module.captureCounter.get()) {
            View companionRoot = module.companionRoot;
            int index = this.index;
            // A missing or detached root is destroyed if present and recreated. The log tag uses
            // the 1-based attempt number, so index 0 logs "_1".
            if (companionRoot == null || !companionRoot.isAttachedToWindow()) {
                ReminderStore.log(context, "overlay_detached_after_screenshot_" + (index + 1));
                if (companionRoot != null) {
                    module.destroyCompanionView(companionRoot);
                }
                module.showCompanion();
            } else {
                // An attached root is forced back to visible and fully opaque, then redrawn.
                companionRoot.setVisibility(View.VISIBLE);
                companionRoot.setAlpha(1.0f);
                companionRoot.invalidate();
            }
            // Intrinsics.areEqual compares null-safely, so a null pending uri only matches a null
            // uri.
            if (Intrinsics.areEqual(module.pendingImageUri, this.uri)) {
                View view = module.overlayRoot;
                if (view == null || !view.isAttachedToWindow()) {
                    ReminderStore.log(context, "screenshot_prompt_detached_after_capture_" + (index + 1));
                    // The stale reference is cleared before the prompt is shown again for the same
                    // uri.
                    module.overlayRoot = null;
                    module.showScreenshotPrompt(this.uri);
                }
            }
        }
    }
}
