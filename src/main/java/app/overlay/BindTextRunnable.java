/*
 * Copies a pending skin id, dock delay and quick-action list into the controller, refreshes the
 * companion image, and then passes on a waiting screenshot uri if the overlay can take it. The
 * constructor only captures these values. They are applied when the runnable is run.
 */
package app.overlay;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;

public final class BindTextRunnable implements Runnable {
    public final FloatingOverlayController module;
    public final String pendingId;
    public final long pendingTimestamp;
    public final ArrayList pendingItems;
    public final ReactApplicationContext context;

    public BindTextRunnable(FloatingOverlayController module, String pendingId, long pendingTimestamp, ArrayList pendingItems, ReactApplicationContext context) {
        this.module = module;
        this.pendingId = pendingId;
        this.pendingTimestamp = pendingTimestamp;
        this.pendingItems = pendingItems;
        this.context = context;
    }

    @Override
    public void run() {
        String skinId = this.pendingId;
        // pendingTimestamp is stored as the controller's dock delay, not as a point in time.
        long delayMs = this.pendingTimestamp;
        ArrayList quickActions = this.pendingItems;
        module.skinId = skinId;
        module.dockDelayMs = delayMs;
        module.quickActions = quickActions;
        ImageView imageView = module.companionImage;
        if (imageView != null) {
            // A companion snapped to the edge gets its docked look. Otherwise it goes back to the
            // idle frame and its extra image chrome is cleared.
            if (module.edgeSnapped) {
                module.showDockedCompanion(context, imageView);
            } else {
                module.loadPetFrame(context, imageView, "idle");
                FloatingOverlayController.clearImageChrome(imageView);
            }
        }
        Uri uri = module.pendingImageUri;
        if (uri == null) return;
        View overlayRoot = module.overlayRoot;
        // The uri is handled only while the overlay root exists and is attached to a window.
        // Otherwise this run leaves pendingImageUri as it was.
        if (overlayRoot == null || !overlayRoot.isAttachedToWindow()) return;
        module.handleScreenshotUri(uri);
    }
}
