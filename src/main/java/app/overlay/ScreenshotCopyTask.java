/*
 * Copies a screenshot from a content URI into a PNG inside a screenshot-assistant folder under the
 * app cache directory. On success it posts a ScreenshotDraftTask to controller.mainHandler. That
 * task carries the copied file along with the stored name, prefs, label, hint, flag and extra. On
 * any Exception it deletes the partial file and posts a FailureNotifier to the same handler
 * instead.
 */
package app.overlay;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import common.FailureNotifier;
import strings.FileNameBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.io.CloseableKt;

public final class ScreenshotCopyTask implements Function0 {
    public final Context context;
    public final String name;
    public final Uri uri;
    public final FloatingOverlayController controller;
    public final SharedPreferences prefs;
    public final String label;
    public final String hint;
    public final boolean flag;
    public final String extra;

    public ScreenshotCopyTask(Context context, String name, Uri uri, FloatingOverlayController floatingOverlayController, SharedPreferences sharedPreferences, String label, String hint, boolean flag, String extra) {
        this.context = context;
        this.name = name;
        this.uri = uri;
        this.controller = floatingOverlayController;
        this.prefs = sharedPreferences;
        this.label = label;
        this.hint = hint;
        this.flag = flag;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        Handler handler = controller.mainHandler;
        boolean flag = this.flag;
        File directory = new File(this.context.getCacheDir(), "screenshot-assistant");
        // The mkdirs result is not checked. If the folder cannot be created, opening the output
        // stream fails and the catch below reports it.
        directory.mkdirs();
        File file = new File(directory, FileNameBuilder.build("assistant-", this.name, ".png"));
        try {
            InputStream openInputStream = this.context.getContentResolver().openInputStream(uri);
            if (openInputStream == null) {
                throw new IllegalStateException("这张截图暂时无法读取");
            }
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long total = 0;
                    while (true) {
                        int read = openInputStream.read(buffer);
                        if (read < 0) {
                            break;
                        }
                        total += (long) read;
                        // Reject screenshots larger than 25 MiB
                        if (total > 26214400L) {
                            throw new IllegalStateException("这张截图文件过大，请裁剪后再试");
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    // An empty stream is also an error, so a zero-byte PNG is never passed on.
                    if (total == 0) {
                        throw new IllegalStateException("这张截图文件暂时无法读取");
                    }
                } catch (Throwable th) {
                    CloseableKt.closeFinally(fileOutputStream, th);
                    throw th;
                }
                fileOutputStream.close();
            } catch (Throwable th) {
                CloseableKt.closeFinally(openInputStream, th);
                throw th;
            }
            // Both streams are closed, output first, before the draft task is posted, so that task
            // receives a completely written file.
            openInputStream.close();
            ScreenshotDraftTask runnable = new ScreenshotDraftTask(controller, this.name, prefs, label, hint, file, this.context, flag, extra);
            handler.post(runnable);
        } catch (Exception e) {
            file.delete();
            handler.post(new FailureNotifier(controller, this.name, this.context, e, 9));
        }
        return Unit.INSTANCE;
    }
}
