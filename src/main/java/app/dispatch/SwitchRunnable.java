/*
 * Holds one deferred action per instance, chosen by kind, and casts the single target slot to the
 * type that kind needs. Most kinds pass the target to one method. Kind 16 advances every
 * registered spring by one frame and posts a new frame callback through the Choreographer while
 * springs remain. Kind 17 sends the process-wide pause and stop lifecycle events. Kind 18 fetches
 * an emoji font, builds a typeface and metadata from it, and reports the result to the worker's
 * callback. Kinds 0 to 28 have cases; any other value runs the default branch.
 */
package app.dispatch;

import app.ui.FingerprintFragment;
import app.ui.FingerprintFragmentBase;
import app.ui.DeferredTask;
import app.ui.ScrollHelper;
import app.pending.PendingAction;
import app.events.EventSink;
import app.events.CallbackTask;
import app.widgets.FocusableEditText;
import app.layout.DetachableView;
import app.gestures.GestureSession;
import app.view.ViewLayoutHost;
import app.animation.AnimationEngine;
import app.animation.Spring;
import app.animation.SpringModel;
import app.animation.DurationScaleListener;
import app.math.StepResult;
import app.collections.TimestampMap;
import app.util.LazyHolder;
import app.fonts.FontRequestWorker;
import app.fonts.FontInfo;
import app.typeface.TypefaceBuilder;
import app.typeface.compat.TypefaceCompat;
import app.typeface.impl.TypefaceCompatImpl;
import app.trace.TraceIds;
import app.metadata.TraceNames;
import app.metadata.MetadataReader;
import app.insets.InsetsController;
import app.config.RhythmConfigParser;
import app.ui.bridge.RenderHost;
import app.render.RenderDispatcher;
import app.callbacks.PendingCallback;
import app.callbacks.CallbackDispatcher;
import webview.bridge.BridgeTask;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.facebook.react.fabric.mounting.SurfaceMountingManager;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.debug.DevMenuModule;
import com.facebook.react.modules.debug.DevSettingsModule;
import com.facebook.react.modules.devloading.DevLoadingModule;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.b0_2;
import com.facebook.react.uimanager.c0_2;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.swmansion.reanimated.Utils;
import com.swmansion.rnscreens.NativeProxy;
import com.swmansion.worklets.AndroidUIScheduler;

import expo.modules.webview.DomWebView;

import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function1;

public final class SwitchRunnable implements Runnable {

    /**
     * Any value outside 0 to 28 treats target as a one-argument function and calls it with null.
     */
    public final int kind;
    public final Object target;

    public SwitchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            // The value returned by getUIImplementation is not used; only the call itself happens.
            case 0: {
                ((UIManagerModule) target).getUIImplementation();
                return;
            }
            case 1: {
                ((PendingAction) target).execute();
                return;
            }
            case 2: {
                DomWebView.a((DomWebView) target);
                return;
            }
            case 3: {
                DeviceEventManagerModule.a((EventSink) target);
                return;
            }
            case 4: {
                DevMenuModule.a((DevMenuModule) target);
                return;
            }
            case 5: {
                DevSettingsModule.a((DevSettingsModule) target);
                return;
            }
            case 6: {
                MaterialButton.a((MaterialButton) target);
                return;
            }
            case 7: {
                DevLoadingModule.b((DevLoadingModule) target);
                return;
            }
            case 8: {
                ((CarouselLayoutManager) target).m0();
                return;
            }
            case 9: {
                // A FocusableEditText restores its own focus state, a plain EditText just requests
                // focus, and a null target does nothing.
                View view = (EditText) target;
                if (view instanceof FocusableEditText) {
                    ((FocusableEditText) view).restoreFocus();
                } else if (view != null) {
                    view.requestFocus();
                }
                return;
            }
            case 10: {
                DetachableView view = (DetachableView) target;
                if (view != null) {
                    // The view is removed from its parent only when that parent is a ViewGroup. A
                    // null view, or any other parent, leaves it attached.
                    ViewParent parentView = view.getParent();
                    ViewGroup group = parentView instanceof ViewGroup ? (ViewGroup) parentView : null;
                    if (group != null) group.removeView(view);
                }
                return;
            }
            case 11: {
                ((GestureSession) target).finish();
                return;
            }
            case 12: {
                // requested is set on every run. The queued flag stops a second enqueue while the
                // task is already queued.
                DeferredTask task = (DeferredTask) target;
                ConcurrentHashMap proxyViews = NativeProxy.a;
                task.requested = true;
                if (!task.queued) {
                    task.queued = true;
                    task.enqueue(task);
                }
                return;
            }
            case 13: {
                ((ScrollHelper) target).onScrollEnd();
                return;
            }
            case 14: {
                FingerprintFragment fragment = (FingerprintFragment) target;
                // A null fragment is skipped; otherwise its host view is brought in front of its
                // siblings.
                if (fragment != null) ((FingerprintFragmentBase) fragment).getHostView().bringToFront();
                return;
            }
            case 15: {
                ((ViewLayoutHost) target).measureAndLayout();
                return;
            }
            case 16: {
                // The engine comes from the target's holder, not from the target itself.
                AnimationEngine eng = (AnimationEngine) ((AnimationEngine) target).holder.engine;
                long timestamp = SystemClock.uptimeMillis();
                ArrayList list = eng.springs;
                long v = SystemClock.uptimeMillis();

                // An index loop is used, and null slots are skipped. When pendingRemoval is set,
                // those slots are compacted after the loop.
                for (int i = 0; i < list.size(); i++) {
                    Spring sp = (Spring) list.get(i);
                    if (sp != null) {
                        TimestampMap tm = eng.startTimes;
                        Long start = (Long) tm.get(sp);
                        // A spring with a recorded start time runs only once that time is earlier
                        // than v, and its entry is then dropped. For example, start 1000 with v
                        // 1016 runs and is removed, while start 1020 waits for a later frame.
                        if (start == null || start < v) {
                            if (start != null) tm.remove(sp);
                            long lastTimestamp = sp.lastFrameTime;
                            // On a spring's first frame there is no earlier timestamp to measure
                            // elapsed time from. So the frame only records the time and reports
                            // the current position.
                            if (lastTimestamp == 0L) {
                                sp.lastFrameTime = timestamp;
                                sp.onUpdate(sp.position);
                            } else {
                                sp.lastFrameTime = timestamp;
                                float durationScale = Spring.getAnimationHandler().durationScale;
                                // Elapsed time is divided by the system animation duration scale;
                                // for example, 16 ms at scale 0.5 gives 32. A scale of 0 uses
                                // Integer.MAX_VALUE milliseconds so the spring jumps to its end.
                                long timeScaleVal = durationScale == 0.0f
                                        ? 2147483647L
                                        : (long) ((float) (timestamp - lastTimestamp) / durationScale);
                                boolean isSpringSettledCheck;

                                // A pending restart applies any queued target, snaps to the final
                                // position with zero velocity, and counts as settled.
                                if (sp.restartPending) {
                                    // Float.MAX_VALUE is the marker for no queued target.
                                    if (sp.pendingTarget != Float.MAX_VALUE) {
                                        sp.model.finalPosition = sp.pendingTarget;
                                        sp.pendingTarget = Float.MAX_VALUE;
                                    }
                                    sp.position = (float) sp.model.finalPosition;
                                    sp.velocity = 0.0f;
                                    sp.restartPending = false;
                                    isSpringSettledCheck = true;
                                } else {
                                    if (sp.pendingTarget == Float.MAX_VALUE) {
                                        StepResult res = sp.model.stepState(sp.position, sp.velocity, timeScaleVal);
                                        sp.position = res.value;
                                        sp.velocity = res.velocity;
                                    } else {
                                        // A target queued mid-animation is switched in halfway.
                                        // The first half of the elapsed time steps toward the old
                                        // target and the second half toward the new one. Integer
                                        // division makes 33 ms into two 16 ms steps.
                                        StepResult step1 = sp.model.stepState(sp.position, sp.velocity, timeScaleVal / 2L);
                                        sp.model.finalPosition = sp.pendingTarget;
                                        sp.pendingTarget = Float.MAX_VALUE;
                                        StepResult step2 = sp.model.stepState(step1.value, step1.velocity, timeScaleVal / 2L);
                                        sp.position = step2.value;
                                        sp.velocity = step2.velocity;
                                    }
                                    // The stepped position is held within minValue and maxValue
                                    // before the settle test.
                                    sp.position = Math.max(sp.position, sp.minValue);
                                    sp.position = Math.min(sp.position, sp.maxValue);

                                    float a1 = sp.velocity;
                                    SpringModel model = sp.model;
                                    // settled when both the velocity and the distance to the target are under their thresholds
                                    isSpringSettledCheck = Math.abs(a1) < model.velocityThreshold
                                            && Math.abs(sp.position - (float) model.finalPosition) < model.positionThreshold;
                                    if (isSpringSettledCheck) {
                                        sp.position = (float) sp.model.finalPosition;
                                        sp.velocity = 0.0f;
                                    }
                                }

                                sp.position = Math.min(sp.position, sp.maxValue);
                                sp.position = Math.max(sp.position, sp.minValue);
                                sp.onUpdate(sp.position);
                                if (isSpringSettledCheck) sp.finish(false);
                            }
                        }
                    }
                }

                // Removal runs after the update loop, so indices stay stable while springs update.
                // Walking backwards keeps the indices still to be visited valid as entries are
                // removed.
                if (eng.pendingRemoval) {
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (list.get(i) == null) list.remove(i);
                    }
                    // From API 33, once no springs remain, the duration-scale listener is
                    // unregistered and its holder reset to null.
                    if (list.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        LazyHolder lh = eng.durationHolder;
                        ValueAnimator.unregisterDurationScaleChangeListener((DurationScaleListener) lh.value);
                        lh.value = null;
                    }
                    eng.pendingRemoval = false;
                }

                // A new frame is requested only while springs remain, so the frame loop stops by
                // itself when the list empties.
                if (list.size() > 0) {
                    LazyHolder ch = eng.choreoHolder;
                    SwitchRunnable frameCallback = eng.frameCallback;
                    ((Choreographer) ch.value).postFrameCallback(new CallbackTask(1, frameCallback));
                }
                return;

            }
            case 17: {
                ProcessLifecycleOwner lifecycleOwner = (ProcessLifecycleOwner) target;
                LifecycleRegistry registry = lifecycleOwner.registry;
                // ON_PAUSE is sent when resumedCounter is 0. ON_STOP is sent only when
                // startedCounter is also 0 and a pause was already sent, so stop never comes
                // before pause.
                if (lifecycleOwner.resumedCounter == 0) {
                    lifecycleOwner.pauseSent = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (lifecycleOwner.startedCounter == 0 && lifecycleOwner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    lifecycleOwner.stopSent = true;
                }
                return;
            }
            case 18: {
                FontRequestWorker worker = (FontRequestWorker) target;
                // If the worker's callback is already null, no one is left to notify, so the fetch
                // is skipped.
                synchronized (worker.lock) {
                    if (worker.callback == null) return;
                }

                try {
                    FontInfo fonts = worker.fetch();
                    int res = fonts.statusCode;
                    if (res == 2) {
                        synchronized (worker.lock) {
                            // only waits until the lock is free
                        }
                    }
                    // Any status other than 0, including 2 after the wait above, becomes an
                    // exception carrying the status. That exception then takes the onFailed path.
                    if (res != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + res + ")");
                    }
                    InsetsController metaRepo;
                    try {
                        int traceId = TraceIds.id;
                        // Trace sections must nest on one thread, so each beginSection here is
                        // matched by an endSection on both the normal and the failing path.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        TypefaceBuilder tbuilder = worker.typefaceBuilder;
                        Context ctx = worker.context;
                        FontInfo[] payload = new FontInfo[]{fonts};
                        TypefaceCompatImpl impl = TypefaceCompat.impl;
                        Trace.beginSection(TraceNames.shorten("TypefaceCompat.createFromFontInfo"));
                        Typeface tfc;
                        try {
                            tfc = TypefaceCompat.impl.createTypeface(ctx, payload, 0);
                        } finally {
                            Trace.endSection();
                        }

                        // Both the mapped font file and the typeface are required; if either is
                        // null, the same error is thrown.
                        MappedByteBuffer mapper = FontFileMapper.mapFontFile(worker.context, fonts.resultId);
                        if (mapper == null || tfc == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metaRepo = new InsetsController(tfc, MetadataReader.read(mapper));
                        } catch (Throwable metadataError) {
                            int failedTraceId = TraceIds.id;
                            Trace.endSection();
                            throw metadataError;
                        }
                        Trace.endSection();
                    } catch (Throwable buildError) {
                        int failedTraceId = TraceIds.id;
                        Trace.endSection();
                        throw buildError;
                    }
                    Trace.endSection();

                    // The callback is read again under the lock because it may have changed during
                    // the fetch. A null callback skips the notification, and finish runs on both
                    // success and failure.
                    synchronized (worker.lock) {
                        RhythmConfigParser callback = worker.callback;
                        if (callback != null) callback.onLoaded(metaRepo);
                    }
                    worker.finish();
                } catch (Throwable t) {
                    synchronized (worker.lock) {
                        RhythmConfigParser callback = worker.callback;
                        if (callback != null) callback.onFailed(t);
                    }
                    worker.finish();
                }
                return;
            }
            case 19: {
                InsetsController conf = (InsetsController) target;
                RenderHost host = (RenderHost) conf.renderHost;
                // Wraps the controller in a kind-15 BridgeTask and posts it to the controller's
                // render host.
                BridgeTask task = new BridgeTask(15, conf);
                ((RenderDispatcher) host).post(task);
                return;
            }
            case 20: {
                PendingCallback obj = (PendingCallback) target;
                // The pending runnable is cleared only after it runs without throwing, so a later
                // run does nothing. If it throws, pending stays set.
                Runnable pendingRunnable = obj.pending;
                if (pendingRunnable != null) {
                    pendingRunnable.run();
                    obj.pending = null;
                }
                return;
            }
            case 21: {
                CallbackDispatcher.dispatch((CallbackDispatcher) target);
                return;
            }
            case 22: {
                SurfaceMountingManager.b((SurfaceMountingManager) target);
                return;
            }
            case 23: {
                ((b0_2) target).invoke();
                return;
            }
            case 24: {
                ((b0_2) target).invoke();
                return;
            }
            case 25: {
                ((c0_2) target).invoke();
                return;
            }
            case 26: {
                com.google.firebase.messaging.l_2 svc = (com.google.firebase.messaging.l_2) target;
                // The warning names the intent's action; a null action is appended as the text
                // null.
                StringBuilder strb = new StringBuilder("Service took too long to process intent: ");
                strb.append(svc.a.getAction());
                strb.append(" finishing.");
                Log.w("FirebaseMessaging", strb.toString());
                svc.b.c(null);
                return;
            }
            case 27: {
                Utils.a((Runnable[]) target);
                return;
            }
            case 28: {
                AndroidUIScheduler.a((AndroidUIScheduler) target);
                return;
            }
            // The function's return value is ignored.
            default: {
                ((Function1) target).invoke(null);
                return;
            }
        }
    }
}
