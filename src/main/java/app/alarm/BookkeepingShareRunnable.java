/*
 * Copies a shared image into the app cache and passes the copy's path to MainActivity as a deep
 * link. A mode 0 instance prunes copies older than a day, streams the content URI into a
 * timestamped .jpg and builds a link holding that file path and a request id. It then posts a mode
 * 1 instance of the same class through runOnUiThread. That instance starts MainActivity with the
 * link and finishes the share activity. Any exception in mode 0 is posted to the UI thread as a
 * ShareResultRunnable with code 2.
 */
package app.alarm;

import android.content.Intent;
import android.net.Uri;

import kotlin.io.ByteStreamsKt;
import share.ShareResultRunnable;

import com.syvato.zhichao.BookkeepingShareActivity;
import com.syvato.zhichao.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import kotlin.io.CloseableKt;

public final class BookkeepingShareRunnable implements Runnable {
    /**
     * Mode 0 does the copy; any other value opens the link held in uri.
     */
    public final int mode;
    public final BookkeepingShareActivity activity;
    public final Uri uri;

    public BookkeepingShareRunnable(BookkeepingShareActivity activity, Uri uri, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                try {
                    File shareDir = new File(activity.getCacheDir(), "bookkeeping-shares");
                    shareDir.mkdirs();
                    File[] files = shareDir.listFiles();
                    // listFiles returns null when the directory can't be read; pruning is then
                    // skipped and the copy still goes ahead.
                    if (files != null) {
                        // Drop shared copies older than a day.
                        ArrayList<File> stale = new ArrayList<>();
                        for (File file : files) {
                            // 86400000 ms is 24 hours; matches are collected first and deleted in
                            // a second loop.
                            if (System.currentTimeMillis() - file.lastModified() > 86400000L) {
                                stale.add(file);
                            }
                        }
                        for (File file : stale) {
                            file.delete();
                        }
                    }
                    // The current millisecond in the name gives each share its own file, which the
                    // link below points to.
                    File target = new File(shareDir, "shared-" + System.currentTimeMillis() + ".jpg");
                    InputStream input = activity.getContentResolver().openInputStream(uri);
                    try {
                        // openInputStream can return null for a provider that has no stream; the
                        // throw goes to the outer catch and is reported as a failure.
                        if (input == null) {
                            throw new IllegalArgumentException("无法打开分享的图片");
                        }
                        FileOutputStream output = new FileOutputStream(target);
                        try {
                            ByteStreamsKt.copyTo(input, output, 8192);
                        } catch (Throwable t) {
                            try {
                                throw t;
                            } finally {
                                CloseableKt.closeFinally(output, t);
                            }
                        }
                        output.close();
                    } catch (Throwable t) {
                        try {
                            throw t;
                        } finally {
                            CloseableKt.closeFinally(input, t);
                        }
                    }
                    input.close();
                    // requestId is the current time, so each share gives a distinct link even when
                    // the path format repeats.
                    Uri scanUri = new Uri.Builder().scheme("exp+huaipet-mobile").authority("quick")
                            .appendPath("bookkeeping-scan")
                            .appendQueryParameter("requestId", String.valueOf(System.currentTimeMillis()))
                            .appendQueryParameter("imagePath", target.getAbsolutePath()).build();
                    activity.runOnUiThread(new BookkeepingShareRunnable(activity, scanUri, 1));
                } catch (Exception e) {
                    // Covers pruning, opening and copying alike; the user gets one error result,
                    // and no link is sent.
                    activity.runOnUiThread(new ShareResultRunnable(activity, 2, e));
                }
                return;
            }
            default: {
                // CLEAR_TOP | SINGLE_TOP: an existing MainActivity at the top gets the link instead of
                // a new instance.
                activity.startActivity(new Intent("android.intent.action.VIEW", uri, activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                activity.finish();
                return;
            }
        }
    }
}
