/*
 * Provides a one-argument callback with two uses, chosen by constructor. Built from a service and
 * a slot, it forwards the Boolean argument straight to scheduleAutoDismiss without consulting any
 * view. Built from a controller and a context, it handles a screenshot uri only if its capture
 * token is still current, and then posts two follow-up capture tasks.
 */
package app.overlay;

import android.net.Uri;

import com.facebook.react.bridge.ReactApplicationContext;

import expo.modules.floatingoverlay.DodoRhythmService;

import java.util.concurrent.atomic.AtomicLong;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class UriHandler implements Function1 {
    public final int branch;
    public final long generation;
    /**
     * module and context are typed Object because each branch stores a different pair. branch
     * decides which casts are valid.
     */
    public final Object module;
    public final Object context;

    public UriHandler(long generation, FloatingOverlayController module, ReactApplicationContext context) {
        this.branch = 1;
        this.generation = generation;
        this.module = module;
        this.context = context;
    }

    public UriHandler(DodoRhythmService module, OverlayContainer context, long generation) {
        this.branch = 0;
        this.module = module;
        this.context = context;
        this.generation = generation;
    }

    @Override
    public Object invoke(Object arg) {
        switch (branch) {
            case 0: {
                DodoRhythmService service = (DodoRhythmService) module;
                OverlayContainer slot = (OverlayContainer) context;
                long generation = this.generation;
                boolean expanded = (Boolean) arg;
                DodoRhythmService.scheduleAutoDismiss(service, slot, generation, expanded);
                return Unit.INSTANCE;
            }
            default: {
                return invokeBranch1(arg);
            }
        }
    }

    private Object invokeBranch1(Object arg) {
        FloatingOverlayController module = (FloatingOverlayController) this.module;
        ReactApplicationContext context = (ReactApplicationContext) this.context;
        // Here generation is the capture token. In branch 0 it is passed to scheduleAutoDismiss
        // unchanged.
        long token = this.generation;
        Uri uri = (Uri) arg;
        Intrinsics.checkNotNullParameter(uri, "uri");
        AtomicLong captureCounter = module.captureCounter;
        // Only the capture that is still current may handle the uri.
        if (token == captureCounter.get()) {
            module.handleScreenshotUri(uri);
            // The counter is read again after handling, so the follow-ups carry its value as it
            // stands at that point.
            long nextToken = captureCounter.get();
            int index = 0;
            // Two follow-ups are posted, at 550 ms with index 0 and at 1500 ms with index 1.
            for (Object item : CollectionsKt.listOf(new Long[]{550L, 1500L})) {
                int nextIndex = index + 1;
                // This check only trips after the index passes Integer.MAX_VALUE, so it cannot
                // fire for a two-item list.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                long delayMs = ((Number) item).longValue();
                module.mainHandler.postDelayed(new ScreenshotCaptureTask(nextToken, module, context, index, uri), delayMs);
                index = nextIndex;
            }
        }
        return Unit.INSTANCE;
    }
}
