/*
 * A Runnable with two jobs, chosen by the constructor that built it. The controller constructor
 * (kind 0) shows a status card with the stored context and strings. The file constructor (kind 1)
 * saves a bitmap as a PNG preview in a cache directory and prunes older previews. It then checks
 * that the current pet skin still matches and resolves the promise with the file URI. On any
 * Exception it deletes the file and rejects the promise instead. The bitmap is recycled on every
 * exit from kind 1, so callers must not use it after the task runs.
 */
package app.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.react.bridge.Promise;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.alarm.TimestampComparator;
import app.alarm.WidgetUpdater;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;

public final class PreviewTask implements Runnable {
    public final int kind;
    /**
     * source, target, extra and payload hold different types per kind, and run casts them back to
     * match.
     */
    public final Object source;
    public final Object target;
    public final Context context;
    public final String label;
    public final Object extra;
    public final Object payload;

    public PreviewTask(FloatingOverlayController floatingOverlayController, Context context, String label, String target, String extra, String payload) {
        this.kind = 0;
        this.source = floatingOverlayController;
        this.context = context;
        this.label = label;
        this.target = target;
        this.extra = extra;
        this.payload = payload;
    }

    public PreviewTask(File directory, File target, Context context, String skinId, Promise promise, Bitmap bitmap) {
        this.kind = 1;
        this.source = directory;
        this.target = target;
        this.context = context;
        this.label = skinId;
        this.extra = promise;
        this.payload = bitmap;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((FloatingOverlayController) source).showStatusCard(this.context, this.label, (String) target, (String) extra, (String) payload);
                return;
            default:
                File file = (File) source;
                File file2 = (File) target;
                String skinId = this.label;
                Promise promise = (Promise) extra;
                Bitmap bitmap = (Bitmap) payload;
                try {
                    try {
                        // mkdirs returns false for an existing directory, so it is called only
                        // when the directory is missing. A failure becomes a rejection through the
                        // catch below.
                        if (!file.exists()) {
                            if (!file.mkdirs()) {
                                throw new IllegalStateException("Preview cache unavailable");
                            }
                        }
                        FileOutputStream fileOutputStream = new FileOutputStream(file2);
                        try {
                            // PNG is lossless, so the quality value 100 has no effect. A false
                            // return from compress becomes a rejection.
                            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                                throw new IllegalStateException("Preview encoding failed");
                            }
                        } catch (Throwable th) {
                            // closeFinally closes the stream and attaches any close error to th as
                            // suppressed, then th is rethrown.
                            CloseableKt.closeFinally(fileOutputStream, th);
                            throw th;
                        }
                        fileOutputStream.close();
                        int i2 = 0;
                        File[] files = file.listFiles();
                        if (files != null) {
                            // Keep only the 32 most recent cached previews
                            ArrayList arrayList = new ArrayList();
                            for (File candidate : files) {
                                if (candidate.isFile()) {
                                    // Only files named v8-*.png count toward the cache limit, and
                                    // no other file in the directory is deleted here.
                                    if (StringsKt.startsWith(candidate.getName(), "v8-", false) && FilesKt.getExtension(candidate).equals("png")) {
                                        arrayList.add(candidate);
                                    }
                                }
                            }
                            // Every file after the first 32 in comparator order is deleted. For
                            // example, with 40 matching files, 8 are removed. Failed deletions are
                            // ignored.
                            List stale = CollectionsKt.drop(CollectionsKt.sortedWith(arrayList, new TimestampComparator(i2)), 32);
                            while (i2 < stale.size()) {
                                ((File) stale.get(i2)).delete();
                                i2++;
                            }
                        }
                        // The skin may have changed while the preview was written. In that case
                        // the new file is deleted and the promise rejected, rather than resolved
                        // with a stale outfit.
                        if (!Intrinsics.areEqual(WidgetUpdater.petSkinId(context), skinId)) {
                            throw new IllegalStateException("Preview outfit changed");
                        }
                        promise.resolve(Uri.fromFile(file2).toString());
                        bitmap.recycle();
                        return;
                    } catch (Exception e) {
                        file2.delete();
                        promise.reject("widget_preview_failed", "预览没有生成，请重试", e);
                        bitmap.recycle();
                        return;
                    }
                } catch (Throwable th2) {
                    bitmap.recycle();
                    throw th2;
                }
        }
    }
}
