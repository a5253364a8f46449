/*
 * Click listener for the screenshot card. Mode 0 dismisses the card and starts a thread named
 * NovaStageScreenshot that runs a StageScreenshotTask for the URI. Any other mode opens the
 * question composer for that URI.
 */
package app.overlay;

import android.net.Uri;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;

import capture.StageScreenshotTask;
import threads.StreamUtils;

public final class ScreenshotClickListener implements View.OnClickListener {
    public final int mode;
    public final Uri uri;
    public final FloatingOverlayController controller;
    public final ReactApplicationContext context;

    public ScreenshotClickListener(Uri uri, FloatingOverlayController floatingOverlayController, ReactApplicationContext reactApplicationContext, int mode) {
        this.mode = mode;
        this.uri = uri;
        this.controller = floatingOverlayController;
        this.context = reactApplicationContext;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                controller.dismissScreenshotCard(true);
                // The card is dismissed first, and only then does the work on the URI move onto a
                // separate thread.
                StreamUtils.startThread("NovaStageScreenshot", new StageScreenshotTask(context, uri, controller, 2), 23);
                return;
            }
            default: {
                controller.showQuestionComposer(context, uri);
                return;
            }
        }
    }
}
