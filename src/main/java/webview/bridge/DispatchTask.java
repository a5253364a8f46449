/*
 * Runs one of many small deferred actions chosen by the int type, so a single Runnable class can
 * carry different work onto a view, handler or executor. run() switches on type and casts receiver
 * and payload to the classes that branch expects; no check ties them together, so a mismatch fails
 * only as a ClassCastException at run time. WebBridge posts type 0 to carry a page message onto
 * the view's thread, and the overlay constructor builds type 23. The fields are final and the
 * class keeps no state of its own between runs.
 */
package webview.bridge;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.view.F0_2;
import androidx.core.view.c0_2;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.queue.MessageQueueThreadImpl;
import com.facebook.react.common.futures.SimpleSettableFuture;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.uimanager.K_2;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.material.datepicker.A_2;
import com.google.android.material.datepicker.D_2;
import com.google.android.material.textfield.TextInputLayout;
import com.swmansion.reanimated.pseudoSelectors.PseudoSelectorManager;

import app.keyboard.KeyboardTransitionCallback;
import app.overlay.ReminderStore;
import app.overlay.FloatingOverlayController;
import app.overlay.ScreenshotWatchState;
import app.overlay.UriHandler;

import base.BaseActivity;
import completion.CompletionSource;
import effects.EffectsGroup;
import effects.Operation;
import effects.OperationHolder;
import font.TypefaceCallback;
import futures.CompletableResult;
import keyboardevents.EventDispatch;
import keyboardmotion.KeyboardMoveEvent;
import label.CachedLabel;
import labeldata.LabelData;
import navigation.BackDispatcher;
import navigation.BackInvokerObserver;
import reactinstance.InstanceManager;
import selectorstyles.SelectorStyle;
import startup.ContextParams;
import statusbar.StatusBarStyler;
import tasks.AsyncResult;
import tasks.ResultContinuation;
import ui.HostActivity;
import ui.SerialTaskQueue;
import viewstate.HashUtil;

import expo.modules.dodospeech.SpeechController;
import expo.modules.notifications.ZhichaoNotificationDiagnostics;
import expo.modules.webview.DomWebView;
import expo.modules.webview.ScrollToParam;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;

public final class DispatchTask implements Runnable {
  /**
   * Picks the branch in run(); any value without its own case, negatives included, falls to the
   * default branch.
   */
  public final int type;
  /**
   * Its class depends on type: a WebBridge, a View, a Callable, a context and so on, cast only
   * inside the matching branch.
   */
  public final Object receiver;
  public final Object payload;

  /**
   * Nothing here checks type against the runtime classes of receiver and payload; a wrong pairing
   * surfaces only when run() casts them.
   */
  public DispatchTask(Object receiver, int type, Object payload) {
    this.type = type;
    this.receiver = receiver;
    this.payload = payload;
  }

  /**
   * The controller argument is not kept; this builds a type-23 task whose receiver is the context
   * and whose payload is the screenshot file to open in the bookkeeping scan screen.
   */
  public DispatchTask(FloatingOverlayController controller, ReactApplicationContext context, File imageFile) {
    this.type = 23;
    this.receiver = context;
    this.payload = imageFile;
  }

  @Override
  public final void run() {
    switch (type) {
      case 0: {
        WebBridge bridge = (WebBridge) receiver;
        String message = (String) payload;
        MessagingWebView webView = bridge.webView;
        // The URL is read when the task runs on the view's thread, not when postMessage was
        // called, so it is the page address at delivery time.
        webView.onMessage(message, webView.getUrl());
        break;
      }
      case 1: {
        ((TypefaceCallback) receiver).deliverTypeface((Typeface) payload);
        break;
      }
      case 2: {
        ((EditText) receiver).removeTextChangedListener((TextWatcher) payload);
        break;
      }
      case 3: {
        KeyboardTransitionCallback callback = (KeyboardTransitionCallback) receiver;
        c0_2 animation = (c0_2) payload;
        double height = callback.getCurrentHeight();
        View view = callback.view;
        K_2 reactContext = callback.reactContext;
        // Visibility and height are stored before the ignored-animation check, so both paths leave
        // them current.
        callback.keyboardVisible = callback.isKeyboardVisible();
        callback.keyboardHeight = height;
        HashSet ignoredAnimations = callback.ignoredAnimations;
        // An ignored animation is consumed once: its entry is removed and no end events are sent,
        // so a later end for the same object would emit normally.
        if (ignoredAnimations.contains(animation)) {
          callback.duration = 0;
          callback.runningAnimation = null;
          ignoredAnimations.remove(animation);
        } else {
          callback.syncPosition();
          // The event name becomes KeyboardController::keyboardDidShow when visible and
          // KeyboardController::keyboardDidHide otherwise.
          EventDispatch.emit(reactContext,
              "KeyboardController::".concat(!callback.keyboardVisible ? "keyboardDidHide" : "keyboardDidShow"),
              callback.createEventData(height));
          view.getId();
          // Progress is 1.0 when shown and 0.0 when hidden; duration is read here before it is
          // reset to 0 just below.
          EventDispatch.dispatch(reactContext, new KeyboardMoveEvent(callback.surfaceId, view.getId(),
              KeyboardMoveEvent.END_EVENT, height, !callback.keyboardVisible ? 0.0 : 1.0, callback.duration,
              callback.targetTag));
          callback.duration = 0;
          int[] tags = {view.getId()};
          WritableArray array = Arguments.createArray();
          array.pushInt(tags[0]);
          // The map carries a one-element tags array holding this view's id.
          WritableMap map = Arguments.createMap();
          map.putArray("tags", array);
          EventDispatch.emit(reactContext, "onUserDrivenAnimationEnded", map);
        }
        break;
      }
      case 4: {
        DomWebView.b((ScrollToParam) receiver, (DomWebView) payload);
        break;
      }
      case 5: {
        StatusBarStyler styler = (StatusBarStyler) receiver;
        String style = (String) payload;
        F0_2 insetsController = styler.getInsetsController();
        if (insetsController != null) {
          // Only the exact string dark-content passes true; every other style passes false, and a
          // null style would throw here.
          boolean equals = style.equals("dark-content");
          insetsController.a.w(equals);
        }
        break;
      }
      case 6: {
        PseudoSelectorManager.i((View) receiver, (SelectorStyle) payload);
        break;
      }
      case 7: {
        PseudoSelectorManager.c((View) receiver, (SelectorStyle) payload);
        break;
      }
      case 8: {
        Runnable runnable = (Runnable) payload;
        // Run at background thread priority.
        try {
          android.os.Process.setThreadPriority(10);
        } catch (Throwable e) {
        }
        // The runnable runs even when the priority change failed, and the new priority stays on
        // this thread after it returns.
        runnable.run();
        break;
      }
      case 9: {
        JobService service = (JobInfoSchedulerService) receiver;
        JobParameters params = (JobParameters) payload;
        int jobId = JobInfoSchedulerService.j;
        // Passing false tells the job scheduler the job is done and needs no reschedule.
        service.jobFinished(params, false);
        break;
      }
      case 10: {
        BaseActivity activity = (HostActivity) receiver;
        BackDispatcher dispatcher = (BackDispatcher) payload;
        // The dispatcher is not called here; it is handed to an observer on the activity's
        // lifecycle together with the activity.
        activity.lifecycle.addObserver(new BackInvokerObserver(dispatcher, 0, activity));
        break;
      }
      case 11: {
        Object[] exampleArgs = new Object[1];
        A_2 validator = (A_2) receiver;
        Object[] inputArgs = new Object[1];
        String input = (String) payload;
        TextInputLayout layout = validator.j;
        DateFormat dateFormat = validator.l;
        Context context = layout.getContext();
        String headerText = context.getString(2131886287);
        String inputTemplate = context.getString(2131886289);
        // Spaces become non-breaking spaces so the echoed input and the example date do not wrap
        // inside the error text.
        inputArgs[0] = input.replace(' ', '\u00a0');
        String inputText = String.format(inputTemplate, inputArgs);
        String exampleTemplate = context.getString(2131886288);
        exampleArgs[0] = dateFormat.format(new Date(D_2.d().getTimeInMillis())).replace(' ', '\u00a0');
        // The error has three lines: the header, the formatted input, then the formatted example
        // date.
        layout.setError(headerText + "\n" + inputText + "\n" + String.format(exampleTemplate, exampleArgs));
        validator.s.getError();
        validator.r.a();
        break;
      }
      case 12: {
        com.google.firebase.messaging.f_2 messaging = (com.google.firebase.messaging.f_2) receiver;
        CompletionSource source = (CompletionSource) payload;
        try {
          // Any exception from the call completes the source's task with that exception instead of
          // escaping run().
          source.setResult(messaging.d());
        } catch (Exception e) {
          source.task.setException(e);
        }
        break;
      }
      case 13: {
        ((Function1) receiver).invoke((Drawable) payload);
        break;
      }
      case 14: {
        ((Function1) receiver).invoke((expo.modules.dodospeech.PlaybackState) payload);
        break;
      }
      case 15: {
        Function0<Unit> callback = (Function0<Unit>) receiver;
        Context context = (Context) payload;
        Object readyEngine = null;
        // Holding this lock makes the tts check, the queueing and the engineSwitching test one
        // step, so two tasks cannot both start engine setup.
        synchronized (SpeechController.INSTANCE) {
          SpeechController.appContext = context.getApplicationContext();
          TextToSpeech tts = SpeechController.tts;
          if (tts == null) {
            // Not ready yet: queue the callback and start initialization once.
            SpeechController.pendingActions.add(callback);
            if (!SpeechController.engineSwitching) {
              SpeechController.engineSwitching = true;
              SpeechController.triedEngines = new LinkedHashSet<>();
              // triedEngines is emptied and the attempt count set to the candidate count; with
              // three engines found, three attempts are allowed.
              SpeechController.engineInitAttempts = (SpeechController.candidateEngines =
                  (ArrayList<String>) CollectionsKt.toMutableList((Collection) SpeechController.queryEngines(context))).size();
              Context applicationContext = context.getApplicationContext();
              SpeechController.initEngine(applicationContext, true);
            }
          } else {
            readyEngine = tts;
          }
        }
        // The callback runs outside the lock and only when an engine already existed; a queued
        // callback waits in pendingActions instead.
        if (readyEngine != null) {
          callback.invoke();
        }
        break;
      }
      case 16: {
        ZhichaoNotificationDiagnostics.INSTANCE.append((Context) receiver, (String) payload);
        break;
      }
      case 17: {
        EffectsGroup group = (EffectsGroup) receiver;
        ViewGroup container = (ViewGroup) payload;
        // Only operations whose fragment has a view get their final state applied against the
        // container; the rest are skipped.
        Iterator iterator = group.operations.iterator();
        while (iterator.hasNext()) {
          Operation operation = (Operation) ((OperationHolder) iterator.next()).operation;
          View view = operation.fragment.view;
          if (view != null) {
            HashUtil.applyState(operation.finalState, view, container);
          }
        }
        break;
      }
      case 18: {
        SerialTaskQueue queue = (SerialTaskQueue) receiver;
        Runnable task = (Runnable) payload;
        try {
          task.run();
        } finally {
          queue.scheduleNext();
        }
        break;
      }
      case 19: {
        ReactHostImpl host = (ReactHostImpl) receiver;
        AsyncResult result = (AsyncResult) payload;
        AtomicInteger counter = ReactHostImpl.y;
        Exception error = result.getError();
        // This branch expects a failed result; a null error throws instead of reaching the host.
        if (error == null) {
          throw new IllegalStateException("Required value was null.");
        }
        host.g(error);
        break;
      }
      case 20: {
        Callable factory = (Callable) receiver;
        CompletableResult target = (CompletableResult) payload;
        // The continuation completes target from the result the Callable returns.
        ResultContinuation continuation = new ResultContinuation(target, 0);
        try {
          AsyncResult result = (AsyncResult) factory.call();
          synchronized (result.lock) {
            boolean completed;
            synchronized (result.lock) {
              completed = result.completed;
            }
            // A result that is already completed goes to the continuation at once; otherwise the
            // continuation is queued to run when it completes.
            if (completed) {
              continuation.then(result);
            } else {
              result.continuations.add(continuation);
            }
          }
        } catch (CancellationException e) {
          target.setCancelled();
        } catch (Exception e) {
          target.setError(e);
        }
        break;
      }
      case 21: {
        View icon = (ImageView) receiver;
        FloatingOverlayController controller = (FloatingOverlayController) payload;
        // scaleX animates to the controller's mirrorScale and scaleY back to 1, both over 180 ms.
        icon.animate().scaleX(controller.mirrorScale).scaleY(1.0F).setDuration(180L).start();
        break;
      }
      case 22: {
        View input = (EditText) receiver;
        Context context = (Context) payload;
        input.requestFocus();
        InputMethodManager manager = null;
        Object found = null;
        Object systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested only when the service is an InputMethodManager; SHOW_IMPLICIT
        // asks for it without forcing it open.
        if (systemService instanceof InputMethodManager) {
          manager = (InputMethodManager) systemService;
          found = manager;
        }
        if (found != null) {
          manager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
        break;
      }
      case 23: {
        Context context = (ReactApplicationContext) receiver;
        File imageFile = (File) payload;
        // requestId is the current time in milliseconds, so two scans of the same file still give
        // distinct URIs; imagePath carries the file's absolute path.
        Uri uri = new Uri.Builder().scheme("exp+huaipet-mobile").authority("quick")
            .appendPath("bookkeeping-scan")
            .appendQueryParameter("requestId", String.valueOf(System.currentTimeMillis()))
            .appendQueryParameter("imagePath", imageFile.getAbsolutePath()).build();
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // setPackage limits resolution to this app's own activities.
        intent.setPackage(context.getPackageName());
        // NEW_TASK | CLEAR_TOP | REORDER_TO_FRONT
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        try {
          context.startActivity(intent);
        } catch (Exception e) {
          // When no activity starts, the screenshot file is deleted and a long toast is shown,
          // since 1 equals Toast.LENGTH_LONG.
          imageFile.delete();
          Toast.makeText(context, "没有打开记账页，请从示例应用里选择这张截图", 1).show();
        }
        break;
      }
      case 24: {
        ReactApplicationContext context = (ReactApplicationContext) receiver;
        Throwable exception = (Exception) payload;
        String message = exception.getMessage();
        // A null exception message falls back to the fixed text.
        Toast.makeText(context, message == null ? "没有读取到这张截图，请改用相册选择" : message, Toast.LENGTH_LONG).show();
        break;
      }
      case 25: {
        FloatingOverlayController controller = (FloatingOverlayController) receiver;
        String key = (String) payload;
        // Objects.equals treats two nulls as equal, so a null key also dismisses while nothing is
        // pending; a different key leaves the overlay open.
        if (Objects.equals(controller.pendingKey, key)) {
          controller.dismiss(true);
        }
        break;
      }
      case 26: {
        Uri uri = (Uri) receiver;
        Context context = (Context) payload;
        try {
          // The listener is read when the task runs, so one cleared beforehand is skipped; any
          // throw from it is recorded as a diagnostic instead of propagating.
          UriHandler handler = ScreenshotWatchState.listener;
          if (handler != null) {
            handler.invoke(uri);
          }
        } catch (Throwable e) {
          ReminderStore.diagnostics.appendDiagnostic(context, "screenshot_prompt_callback_failed", e);
        }
        break;
      }
      case 27: {
        InstanceManager manager = (InstanceManager) receiver;
        ContextParams params = (ContextParams) payload;
        ReactMarker.logMarker(ReactMarkerConstants.REACT_CONTEXT_THREAD_END);
        // Wait until a pending teardown has finished.
        synchronized (manager.destroying) {
          // Each wake rechecks the flag and interrupts are swallowed, so the thread leaves only
          // once destroying reads false.
          while (manager.destroying) {
            try {
              manager.destroying.wait();
            } catch (InterruptedException e) {
            }
          }
        }
        // The flag is set before the attempt and cleared in the catch together with
        // currentContext, before the exception goes to exceptionHandler.
        manager.creatingContext = true;
        try {
          // Raised for context creation.
          android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
          ReactMarker.logMarker(ReactMarkerConstants.VM_INIT);
          ((JavaScriptExecutorFactory) params.executorFactory).create();
          throw new UnsupportedOperationException("ReactInstanceManager.createReactContext is unsupported. CatalystInstanceImpl has been removed.");
        } catch (Exception e) {
          manager.creatingContext = false;
          manager.currentContext = null;
          manager.exceptionHandler.handleException(e);
          // This branch ends through the catch with return, so it never reaches the next case.
          return;
        }
      }
      case 28: {
        ((CachedLabel) receiver).setData((LabelData) payload);
        break;
      }
      default: {
        // Any unlisted type treats receiver as a SimpleSettableFuture and payload as a Callable
        // and hands both to MessageQueueThreadImpl.a.
        MessageQueueThreadImpl.a((SimpleSettableFuture) receiver, (Callable) payload);
        break;
      }
    }
  }
}
