package app.overlay;

import android.net.Uri;
import kotlin.jvm.internal.Intrinsics;

public final class UriRunnable implements Runnable {
    public final int kind;
    public final Uri uri;
    public final FloatingOverlayController module;

    public UriRunnable(FloatingOverlayController module, Uri uri, int kind) {
        this.kind = kind;
        this.module = module;
        this.uri = uri;
    }

    @Override
    public final void run() {
        // kind 0 handles the uri. Any other kind dismisses the card only when pendingImageUri is still
        // the uri captured at construction.
        switch (this.kind) {
            case 0:
                module.handleScreenshotUri(uri);
                return;
            default:
                if (Intrinsics.areEqual(module.pendingImageUri, uri)) {
                    module.dismissScreenshotCard(true);
                    return;
                }
                return;
        }
    }
}
