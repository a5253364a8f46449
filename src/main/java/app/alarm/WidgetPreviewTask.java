/*
 * Renders a preview image of one widget kind. run builds the widget's RemoteViews with sample data
 * through WidgetUpdater.buildRemoteViews and inflates them into a detached FrameLayout. It then
 * lays them out at the requested dp size converted to pixels and draws them into a bitmap. The
 * bitmap, the output and temp files, the skin id and the promise go on to PreviewTask on
 * WidgetUpdater's single-thread executor. Any exception before that hand-off rejects the promise
 * with the widget_preview_failed code.
 */
package app.alarm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.facebook.react.bridge.Promise;

import app.overlay.PreviewTask;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class WidgetPreviewTask implements Runnable {
    public final Context context;
    public final String skinId;
    public final int width;
    public final int height;
    public final String kind;
    public final Promise promise;
    public final File outputFile;
    public final File tempFile;

    public WidgetPreviewTask(Context context, String skinId, int width,
                             int height, String kind, Promise promise,
                             File outputFile, File tempFile) {
        this.context = context;
        this.skinId = skinId;
        this.width = width;
        this.height = height;
        this.kind = kind;
        this.promise = promise;
        this.outputFile = outputFile;
        this.tempFile = tempFile;
    }

    @Override
    public void run() {
        Context localContext = context;
        String localSkin = skinId;
        String localKind = kind;
        Promise localPromise = promise;
        File localOutput = outputFile;
        File localTemp = tempFile;
        try {
            // The skin id captured when the preview was requested must still match the stored
            // snapshot's skin; otherwise the image would show a different outfit, so the task
            // fails.
            if (!Intrinsics.areEqual(WidgetUpdater.petSkinId(localContext), localSkin)) {
                throw new IllegalStateException("Preview outfit changed");
            }
            float density = localContext.getResources().getDisplayMetrics().density;
            // width and height are in dp. For example, 320 dp at density 2.75 gives 880 px, and
            // max(1, …) keeps a zero or negative size from producing an empty layout.
            int widthPx = Math.max(1, (int) (width * density));
            int heightPx = Math.max(1, (int) (height * density));
            RemoteViews views = WidgetUpdater.buildRemoteViews(localContext, localKind, width, height);
            FrameLayout host = new FrameLayout(localContext);
            // apply inflates the RemoteViews layout into a real View; the host only supplies
            // layout parameters.
            View inflated = views.apply(localContext, host);
            inflated.measure(
                    View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(heightPx, View.MeasureSpec.EXACTLY)
            );
            // Measuring and laying out with EXACTLY specs must happen before draw, or the view
            // would draw at zero size.
            inflated.layout(0, 0, widthPx, heightPx);
            // The bitmap is scaled down so that its longer side stays within 1200 px.
            float scale = Math.min(1f, 1200f / Math.max(widthPx, heightPx));
            // Example: 320×320 dp at density 4 gives 1280 px, scale 1200/1280 = 0.9375 and a
            // 1200×1200 bitmap. The canvas is scaled by the same factor so the full-size layout
            // fits.
            Bitmap bitmap = Bitmap.createBitmap(
                    Math.max(1, (int) (widthPx * scale)),
                    Math.max(1, (int) (heightPx * scale)),
                    Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(scale, scale);
            inflated.draw(canvas);
            // The promise is passed on unsettled. Saving the image happens later on the executor,
            // in submission order with other queued work.
            WidgetUpdater.executor.execute(new PreviewTask(localOutput, localTemp, localContext, localSkin, localPromise, bitmap));
        } catch (Exception error) {
            // The message shown to the user is fixed, and the underlying exception is attached as
            // the cause.
            localPromise.reject("widget_preview_failed", "\u9884\u89c8\u6ca1\u6709\u751f\u6210\uff0c\u8bf7\u91cd\u8bd5", error);
        }
    }
}
