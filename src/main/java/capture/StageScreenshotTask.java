package capture;

import android.net.Uri;

import app.overlay.FloatingOverlayController;

import com.facebook.react.bridge.ReactApplicationContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import kotlin.jvm.functions.Function0;

import webview.bridge.DispatchTask;

/**
 * Stages a screenshot for the bookkeeping scan on a background thread: copies it into the cache's
 * `bookkeeping-shares` folder, then opens the scan with it (DispatchTask 23) or says it could not be
 * read (DispatchTask 24).
 */
public final class StageScreenshotTask implements Function0<Object> {
    public final ReactApplicationContext context;
    public final Uri uri;
    public final FloatingOverlayController controller;
    public final int kind;

    public StageScreenshotTask(ReactApplicationContext context, Uri uri, FloatingOverlayController controller, int kind) {
        this.context = context;
        this.uri = uri;
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        File directory = new File(context.getCacheDir(), "bookkeeping-shares");
        File file = new File(directory, "screenshot-" + System.currentTimeMillis() + ".png");
        try {
            directory.mkdirs();
            InputStream input = context.getContentResolver().openInputStream(uri);
            if (input == null) {
                throw new IllegalStateException("这张截图暂时无法读取");
            }
            try (InputStream in = input; FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            controller.mainHandler.post(new DispatchTask(controller, context, file));
        } catch (Exception e) {
            file.delete();
            controller.mainHandler.post(new DispatchTask(context, 24, e));
        }
        return null;
    }
}
