/*
 * Runs one of two jobs on a worker thread using the given context. Kind 1 asks
 * ScreenshotWatchState for the newest screenshot. Every other kind dumps the Hermes sampling
 * profiler's trace to a new file in the cache folder and logs that file's path.
 */
package profiling;

import android.content.Context;
import android.util.Log;

import app.overlay.ScreenshotWatchState;

import com.facebook.hermes.instrumentation.HermesSamplingProfiler;

import java.io.File;

/**
 * Work on a background worker that needs the app's context, picked by kind. Kind 1 looks for a new
 * screenshot; kind 7, the default, saves the sampled JS trace to the cache folder and logs where it went.
 */
public final class ContextTask implements Runnable {
    public final Context context;
    public final int kind;

    public ContextTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ScreenshotWatchState.queryLatestScreenshot(context);
            return;
        }
        // mkdirs returns false when the folder already exists. The result is not needed, because a
        // missing folder makes the dump itself fail, and that failure is logged.
        File dir = new File(context.getCacheDir(), "hermes-profiles");
        dir.mkdirs();
        // The current time in the name gives each dump its own file, so earlier traces are kept.
        File trace = new File(dir, "wardrobe-" + System.currentTimeMillis() + ".cpuprofile");
        try {
            HermesSamplingProfiler.dumpSampledTraceToFile(trace.getPath());
            Log.i("ZhichaoHermesProfile", "trace " + trace.getPath());
        } catch (Exception e) {
            Log.w("ZhichaoHermesProfile", "trace not saved", e);
        }
    }
}
