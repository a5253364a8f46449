/*
 * Holds one deferred action per instance, picked by an integer kind, and carries up to three
 * objects to whatever thread later calls run. Each kind casts target, arg and extra to the types
 * it expects, then either does the work inline or passes them to a static helper on the target's
 * class. The four-argument constructor lets the caller choose the kind. The other constructor
 * always sets kind 12, which reaches the default branch. All four fields are final, so an instance
 * performs the same action each time it runs.
 */
package app.dispatch;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.modules.dialog.DialogModule;
import com.syvato.zhichao.CalendarIntentModule;
import com.swmansion.reanimated.nativeProxy.PseudoSelectorCallback;
import com.swmansion.reanimated.pseudoSelectors.PseudoSelectorManager;

import app.overlay.FloatingOverlayController;
import app.db.ForegroundApp;
import app.config.RhythmConfigParser;
import app.emoji.EmojiInitializer;
import app.fonts.FontProviderRef;
import app.fonts.FontProvider;
import app.fonts.FontCallbackAdapter;
import app.fonts.FontRequestWorker;
import app.print.bridge.PrintJob;
import app.print.error.PrintFailure;
import app.io.StreamUtils;
import app.dialog.DialogRequest;
import app.typeface.ResourceCache;
import app.typeface.CacheBackend;
import app.cache.CacheKey;
import app.cache.CacheValue;
import app.async.CompletionCallback;
import app.transition.TransitionTask;
import app.transition.TransitionHost;
import app.overlay.ReceiptScheduler;
import app.overlay.RhythmPlan;
import app.util.SaveTask;
import app.tracking.RequestTracker;
import app.tracking.RequestKey;
import app.results.ResultHolder;
import app.render.RenderQueue;
import expo.modules.dodospeech.DodoFunctionDispatch;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.io.CloseableKt;

public final class ActionRunnable implements Runnable {

    /**
     * Picks the branch in run. Kinds 0 to 11 have their own cases; any other value, including 12
     * and negatives, runs the default branch.
     */
    public final int kind;
    /**
     * The three slots are untyped and their meaning depends on kind. A value of the wrong type for
     * the chosen kind is only caught by a ClassCastException when run executes, not at
     * construction.
     */
    public final Object target;
    public final Object arg;
    public final Object extra;

    /**
     * Builds the default-branch action: the dispatch target is invoked with text, then text is
     * written to the file the provider returns. The render queue parameter is not stored.
     */
    public ActionRunnable(DodoFunctionDispatch dispatch, String text, RenderQueue renderQueue, expo.modules.location.taskConsumers.DiagnosticsFile fileProvider) {
        this.kind = 12;
        this.target = dispatch;
        this.arg = text;
        this.extra = fileProvider;
    }

    /**
     * Kind comes last here, after the three slots in target, arg, extra order.
     */
    public ActionRunnable(Object o1, Object o2, Object o3, int kind) {
        this.kind = kind;
        this.target = o1;
        this.arg = o2;
        this.extra = o3;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                // Sets the flag and signals one waiter, but only on the first run; later runs find
                // the flag already true and signal nothing. The lock must be held because
                // Condition.signal requires its owner, and a waiter that checks the flag under the
                // same lock cannot miss the wakeup.
                ReentrantLock l = (ReentrantLock) target;
                Ref.BooleanRef b = (Ref.BooleanRef) arg;
                Condition c = (Condition) extra;
                l.lock();
                try {
                    if (!b.element) {
                        b.element = true;
                        c.signal();
                    }
                } finally {
                    l.unlock();
                }
                return;
            }
            case 1: {
                // Copies the document at the job's URL into the print output descriptor, then
                // reports every page as written.
                PrintJob job = (PrintJob) target;
                String u = job.url;
                PrintDocumentAdapter.WriteResultCallback cb = (PrintDocumentAdapter.WriteResultCallback) arg;
                ParcelFileDescriptor desc = (ParcelFileDescriptor) extra;
                InputStream r = null;
                try {
                    // A content: URL is opened through the job context's ContentResolver. If that
                    // context has been collected, r stays null and the failure path runs.
                    if (URLUtil.isContentUrl(u)) {
                        Context c = (Context) job.contextRef.get();
                        if (c != null) {
                            ContentResolver cr = c.getContentResolver();
                            r = cr != null ? cr.openInputStream(Uri.parse(u)) : null;
                        }
                    } else {
                        // Any other scheme goes through java.net.URL, so an http address is
                        // fetched on the thread that runs this action.
                        r = new URL(u).openStream();
                    }
                    // When there is no stream, nothing is written and the failure is reported.
                    if (r == null) throw new FileNotFoundException(u);
                    try {
                        FileOutputStream outStream = new FileOutputStream(desc.getFileDescriptor());
                        // closeFinally closes the stream but keeps the first throwable, so a
                        // failing close cannot hide the copy error. Throwables that are not
                        // Exceptions are rethrown out of run.
                        try {
                            StreamUtils.copy(r, outStream, 8192);
                        } catch (Throwable t) {
                            CloseableKt.closeFinally(outStream, t);
                            throw t;
                        }
                        outStream.close();
                        // Success is reported only after the output stream has closed without
                        // error.
                        cb.onWriteFinished(new PageRange[] { PageRange.ALL_PAGES });
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(r, th);
                        throw th;
                    }
                    r.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // The failure carries the URL and its cause, and the job id ties it to this
                    // job. onWriteFinished is never called on this path.
                    PrintJob.reportFailure(cb, new PrintFailure(u, e), job.jobId);
                }
                break;
            }
            case 2: {
                DialogModule.a((DialogRequest) target, (Bundle) arg, (Callback) extra);
                break;
            }
            case 3: {
                ResourceCache cache = (ResourceCache) target;
                CacheKey reqId = (CacheKey) arg;
                CacheValue synth = (CacheValue) extra;
                // The finally block makes store and close run even when put throws. A throw from
                // store skips close.
                CacheBackend backend = cache.backend;
                try {
                    cache.put(reqId, synth);
                } finally {
                    backend.store(reqId, synth);
                    synth.close();
                }
                break;
            }
            case 4: {
                PseudoSelectorManager.a((PseudoSelectorManager) target, (View) arg, (PseudoSelectorCallback) extra);
                break;
            }
            case 5: {
                // Finds a font provider for the initializer's context, points its worker at the
                // given executor, then starts an asynchronous load that reports to the parser.
                EmojiInitializer init = (EmojiInitializer) target;
                RhythmConfigParser renderQueue = (RhythmConfigParser) arg;
                ThreadPoolExecutor tpExecutor = (ThreadPoolExecutor) extra;
                try {
                    FontProviderRef fetcher = ForegroundApp.resolveFontProvider(init.context);
                    if (fetcher == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontRequestWorker worker = (FontRequestWorker) ((FontProvider) fetcher.provider);
                    // The executor is assigned under the worker's lock before load is called, so
                    // the load starts with it already set.
                    synchronized (worker.lock) {
                        worker.executor = tpExecutor;
                    }
                    ((FontProvider) fetcher.provider).load(new FontCallbackAdapter(renderQueue, tpExecutor));
                } catch (Throwable t) {
                    // Any failure, including a missing provider or a failed cast, goes to the
                    // parser, and the executor is shut down.
                    renderQueue.onFailed(t);
                    tpExecutor.shutdown();
                }
                break;
            }
            case 6: {
                com.google.firebase.messaging.c_2 svc = (com.google.firebase.messaging.c_2) target;
                Intent i = (Intent) arg;
                CompletionCallback c2 = (CompletionCallback) extra;
                // complete runs whether handleIntent returns or throws, so the waiting side is
                // released either way; an exception still propagates afterwards.
                try {
                    svc.handleIntent(i);
                } finally {
                    c2.complete(null);
                }
                break;
            }
            case 7: {
                ViewGroup g = (ViewGroup) target;
                View e1 = (View) arg;
                TransitionTask task = (TransitionTask) extra;
                // The group ends the view's transition before the host is told, so the host sees
                // the view already out of the transition.
                g.endViewTransition(e1);
                TransitionHost host = (TransitionHost) task.holder.hostRef;
                host.endTransition(task);
                break;
            }
            case 8: {
                ReceiptScheduler store = (ReceiptScheduler) target;
                String newKey = (String) arg;
                ArrayList<RhythmPlan> slist = (ArrayList<RhythmPlan>) extra;
                String currentKey = store.currentKey;
                SaveTask saveTask = store.saveTask;
                Handler handler = store.handler;
                // Nothing happens when the key is unchanged. areEqual treats two nulls as equal.
                if (!Intrinsics.areEqual(currentKey, newKey)) {
                    // flushPending runs while currentKey still holds the old key, before the key
                    // and plans are replaced.
                    store.flushPending();
                    store.currentKey = newKey;
                    store.rhythmPlans = slist;
                    // Any queued save is cancelled. It is posted again only when a save was
                    // pending and plans exist; an empty plan list instead clears the stored
                    // preferences.
                    handler.removeCallbacks(saveTask);
                    if (slist.isEmpty()) store.prefs.edit().clear().apply();
                    if (store.pendingSave && !slist.isEmpty()) handler.post(saveTask);
                    store.reschedule();
                }
                break;
            }
            case 9: {
                FloatingOverlayController controller = (FloatingOverlayController) target;
                Context context = (Context) arg;
                Uri uri = (Uri) extra;
                controller.showQuestionComposer(context, uri);
                break;
            }
            case 10: {
                RequestTracker tracker = (RequestTracker) target;
                RequestKey key = (RequestKey) arg;
                ResultHolder res = (ResultHolder) extra;
                int reqIndex;
                // Incrementing and tracking in one block under the tracker's monitor keeps each
                // index tied to its registration. For example, counter 4 gives index 5, which is
                // tracked under key and then added to res.ids outside the lock.
                synchronized (tracker) {
                    reqIndex = tracker.counter.incrementAndGet();
                    tracker.track(key, reqIndex);
                }
                res.ids.add(reqIndex);
                break;
            }
            case 11: {
                CalendarIntentModule.runDeleteEvent((CalendarIntentModule) target, (Promise) arg, (String) extra);
                break;
            }
            default: {
                DodoFunctionDispatch dispatch = (DodoFunctionDispatch) target;
                String alias = (String) arg;
                expo.modules.location.taskConsumers.DiagnosticsFile fileProvider = (expo.modules.location.taskConsumers.DiagnosticsFile) extra;
                // Each step catches its own exceptions, so a failing invoke does not stop the file
                // write.
                try {
                    dispatch.invoke(alias);
                } catch (Exception e1) {}
                try {
                    RenderQueue.writeFile((File) fileProvider.invoke(), alias);
                } catch (Exception e2) {}
                break;
            }
        }
    }
}
