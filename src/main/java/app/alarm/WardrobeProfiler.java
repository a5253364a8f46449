package app.alarm;

import android.util.Log;

import com.facebook.hermes.instrumentation.HermesSamplingProfiler;
import com.syvato.zhichao.AppBuildIdentityModule;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Samples the JS thread with Hermes' sampling profiler while the wardrobe screen settles, from its
 * "entered" point to the four-second sample point, then hands over to the task that saves the
 * trace. One run at a time.
 */
public final class WardrobeProfiler {
    public static final long SAMPLE_MILLIS = 4000L;

    private final AtomicBoolean running = new AtomicBoolean();

    public void start(String source, String point, boolean logTimings, Runnable onDone) {
        if (!running.compareAndSet(false, true)) {
            return;
        }
        HermesSamplingProfiler.enable();
        if (logTimings) {
            Log.i("ZhichaoHermesProfile", "sampling " + source + "/" + point + " for " + SAMPLE_MILLIS + " ms");
        }
        AppBuildIdentityModule.getProfilingWorker().schedule(() -> {
            try {
                HermesSamplingProfiler.disable();
                onDone.run();
            } finally {
                running.set(false);
            }
        }, SAMPLE_MILLIS, TimeUnit.MILLISECONDS);
    }

    public boolean isRunning() {
        return running.get();
    }
}
