/*
 * Runs one deferred action per instance: the kind chosen at construction selects a branch of run,
 * and target is cast to the type that branch expects before its work is done. The branches are
 * independent of one another. They cover side-sheet settling, speech playback callbacks, fragment
 * transitions and saved state, text-field and popup updates, notice layout, timers, React host
 * start-up and pending requests. Instances share no state, apart from static fields that some
 * branches read, such as SpeechController.callback and FrameScheduler.instance. Any kind not
 * listed, negative values included, falls to the default pending-request branch.
 */
package app.tasks2;

import sidesheet.SideSheetSettleState;

import android.app.Activity;
import android.os.Bundle;
import android.os.Trace;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.facebook.react.bridge.queue.MessageQueueThreadImpl;
import com.facebook.react.common.futures.SimpleSettableFuture;
import com.facebook.react.internal.turbomodule.core.TurboModuleManager;
import com.facebook.react.runtime.ReactInstance;
import com.facebook.react.views.view.WindowUtilKt;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.internal.Intrinsics;
import runtime.SeekCancelState;

import draghelper.DragHelper;

import expo.modules.dodospeech.PlaybackState;
import expo.modules.dodospeech.SpeechController;
import expo.modules.dodospeech.TtsAudiobookPlayer;
import expo.modules.notifications.notifications.handling.SingleNotificationHandlerTask;

import fragment.BackStackEntry;
import fragment.CompanionConfigRunnable;
import fragment.FragmentManagerImpl;
import fragment.FragmentTransition;
import fragment.ScreenshotAssistantPosition;
import fragment.TransitionListener;
import fragment.TransitionOp;
import fragment.WidgetSize;

import endicon.DropdownHelper;
import endicon.ToggleTarget;

import fingerprint.FingerprintFragment;
import fingerprint.HostView;

import app.overlay.FloatingNoticeView;
import app.overlay.OverlayHelper;

import app.media.MediaHelpers;

import viewlayout.LayoutView;
import viewlayout.PendingUpdates;

import timers.TimerChoreographer;
import timers.TimerEvents;

import choreographer.FrameCallbackType;
import choreographer.FrameScheduler;

import reacthost.HostHolder;
import reacthost.LegacyActivityDelegate;
import reacthost.OverlayContainer;
import reacthost.ReactActivityDelegate;
import reacthost.SortedItemComparator;

import checks.Checks;

import requests.PendingRequest;

import actions.Action;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

// Runs one of several small posted tasks, chosen by kind.

public final class TaskRunner implements Runnable {

    /**
     * Selects the branch in run. Values 0 to 22 each have their own case, and any other value runs
     * the default branch.
     */
    public final int kind;

    /**
     * Object the chosen branch acts on. Its runtime type must match what that branch casts to, or
     * run throws ClassCastException.
     */
    public final Object target;

    public TaskRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                // Clears the settling flag. While the drag helper reports that settling continues,
                // settle is called again with the target state. When there is no helper or it has
                // stopped, the target state is passed to x, but only if the sheet's h field equals
                // 2.
                SideSheetSettleState state = (SideSheetSettleState) target;
                state.settling = false;
                SideSheetBehavior sheet = (SideSheetBehavior) state.sheet;
                DragHelper dragHelper = sheet.i;
                if (dragHelper != null && dragHelper.keepSettling()) {
                    state.settle(state.targetState);
                } else if (sheet.h == 2) {
                    sheet.x(state.targetState);
                }
                return;
            }
            case 1: {
                // A failure of the offline reader is reported instead of escaping this thread.
                Function0 speak = (Function0) target;
                try {
                    // Any Throwable is caught here, Errors included. The exception itself is
                    // dropped and only a fixed message is passed to stopWithError.
                    speak.invoke();
                } catch (Throwable e) {
                    TtsAudiobookPlayer.INSTANCE.stopWithError("离线朗读线程异常，已退回系统语音");
                }
                return;
            }
            case 2: {
                PlaybackState state = (PlaybackState) target;
                // The callback is read when the task runs, not when it was posted. If it has been
                // cleared in the meantime, the state is dropped.
                Function1 listener = SpeechController.callback;
                if (listener != null) {
                    listener.invoke(state);
                }
                return;
            }
            case 3: {
                SingleNotificationHandlerTask.a((SingleNotificationHandlerTask) target);
                return;
            }
            case 4: {
                SeekCancelState cancelLambda = (SeekCancelState) target;
                // Throws if target is null. The cancel function is then read at run time, and a
                // null value means there is nothing to cancel.
                Intrinsics.checkNotNullParameter(cancelLambda, "$seekCancelLambda");
                Function0 seekCancel = (Function0) cancelLambda.value;
                if (seekCancel != null) {
                    seekCancel.invoke();
                }
                return;
            }
            case 5: {
                // INVISIBLE hides the views in the list while they keep their layout space, unlike
                // GONE.
                ScreenshotAssistantPosition.setVisibility((ArrayList) target, View.INVISIBLE);
                return;
            }
            case 6: {
                FragmentTransition transition = (FragmentTransition) target;
                if (FragmentManagerImpl.M(2)) {
                    Log.v("FragmentManager", "Transition for all operations has completed");
                }
                // The listener of each operation in transition.c is told of completion, in list
                // order, with the transition itself as the argument.
                Iterator iterator = transition.c.iterator();
                while (iterator.hasNext()) {
                    ((TransitionListener) ((TransitionOp) iterator.next()).listener).onComplete(transition);
                }
                return;
            }
            case 7: {
                WidgetSize widget = (WidgetSize) target;
                CompanionConfigRunnable config = widget.companionConfig;
                Bundle value = widget.savedState;
                // The saved bundle is handed to the store, and the field is cleared afterwards so
                // that a second run does not restore the same bundle again. If savedState was
                // already null, restore receives null.
                config.store.restore(value);
                widget.savedState = null;
                return;
            }
            case 8: {
                Iterator iterator = ((FragmentManagerImpl) target).n.iterator();
                while (iterator.hasNext()) {
                    ((BackStackEntry) iterator.next()).getClass();
                }
                return;
            }
            case 9: {
                ((ToggleTarget) target).setExpanded(true);
                return;
            }
            case 10: {
                DropdownHelper dropdownHelper = (DropdownHelper) target;
                // The popup's current state is applied and also kept in lastPopupShowing, so later
                // code can compare against what was last shown.
                boolean popupShowing = dropdownHelper.popup.isPopupShowing();
                dropdownHelper.setPopupVisible(popupShowing);
                dropdownHelper.lastPopupShowing = popupShowing;
                return;
            }
            case 11: {
                ((TextInputLayout) target).n_3.requestLayout();
                return;
            }
            case 12: {
                ReactInstance instance = (ReactInstance) target;
                int i = ReactInstance.h;
                MediaHelpers.beginTraceSection("initializeEagerTurboModules");
                TurboModuleManager turboModuleManager = instance.b;
                // Each module named as eager is requested once, so it is created now rather than
                // on first use; the result of getModule is not kept. Trace.endSection then closes
                // the section opened just above on this thread.
                for (String str : turboModuleManager.getEagerInitModuleNames()) {
                    turboModuleManager.getModule(str);
                }
                Trace.endSection();
                return;
            }
            case 13: {
                HostView hostView = (HostView) ((FingerprintFragment) target).hostRef.get();
                if (hostView != null) {
                    // If the host reference yields null, nothing happens. Otherwise the host's
                    // children are removed and its id is reset to -1, which is View.NO_ID.
                    hostView.removeAllViews();
                    hostView.setId(-1);
                }
                return;
            }
            case 14: {
                ((OverlayHelper) target).dismiss();
                return;
            }
            case 15: {
                FloatingNoticeView floatingNoticeView = (FloatingNoticeView) target;
                TextView textView = floatingNoticeView.bodyView;
                View view = floatingNoticeView.hintView;
                // getLayout returns null before the text has been laid out. In that case the last
                // line counts as not ellipsized.
                Layout layout = textView.getLayout();
                boolean lastLineEllipsized = false;
                if (layout != null && layout.getLineCount() > 0) {
                    lastLineEllipsized = layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
                }
                // The expand button shows while the notice is expanded, or while collapsed text is
                // cut off at its last line.
                floatingNoticeView.expandButton.setVisibility((floatingNoticeView.expanded || lastLineEllipsized) ? View.VISIBLE : View.GONE);
                // Hint is 0 (VISIBLE) only when expanded and the body container is taller than the
                // scroll view, otherwise 8 (GONE). For example, heights 600 and 400 while expanded
                // give VISIBLE, while 300 and 400 give GONE.
                int hintVisibility = (floatingNoticeView.expanded && floatingNoticeView.bodyContainer.getHeight() > floatingNoticeView.scrollView.getHeight()) ? 0 : 8;
                // Visibility is written only when it changes, which avoids a redundant update.
                if (view.getVisibility() != hintVisibility) {
                    view.setVisibility(hintVisibility);
                }
                return;
            }
            case 16: {
                ((PendingUpdates) target).flush();
                return;
            }
            case 17: {
                LayoutView layoutView = (LayoutView) target;
                // The flag is reset before the pass, so a request made during measure or layout
                // finds it already cleared.
                layoutView.needsLayout = false;
                // 1073741824 is MeasureSpec.EXACTLY, so the view is measured at exactly its
                // current width and height and then laid out at its current bounds. Its own size
                // stays the same while its children are measured and placed again.
                layoutView.measure(android.view.View.MeasureSpec.makeMeasureSpec(layoutView.getWidth(), 1073741824), android.view.View.MeasureSpec.makeMeasureSpec(layoutView.getHeight(), 1073741824));
                layoutView.layout(layoutView.getLeft(), layoutView.getTop(), layoutView.getRight(), layoutView.getBottom());
                return;
            }
            case 18: {
                TimerEvents timerEvents = (TimerEvents) target;
                timerEvents.getClass();
                // Throws unless called on the UI thread, so enabled is only ever set from there.
                com.facebook.react.bridge.UiThreadUtil.assertOnUiThread();
                timerEvents.state.enabled = true;
                return;
            }
            case 19: {
                TimerChoreographer timerChoreographer = (TimerChoreographer) target;
                // The started flag makes this branch act once. A second run returns at once
                // without posting again.
                if (timerChoreographer.started) {
                    return;
                }
                timerChoreographer.started = true;
                FrameScheduler scheduler = FrameScheduler.instance;
                if (scheduler == null) {
                    throw new IllegalStateException("ReactChoreographer needs to be initialized.");
                }
                // Posts the owner's events callback on the TIMERS_EVENTS queue of the frame
                // scheduler. The scheduler must already be set up before this runs, or the
                // exception above is thrown.
                scheduler.post(FrameCallbackType.TIMERS_EVENTS, timerChoreographer.owner.events);
                return;
            }
            case 20: {
                ReactActivityDelegate delegate = (ReactActivityDelegate) target;
                String mainComponentName = delegate.getMainComponentName();
                Bundle launchOptions = delegate.composeLaunchOptions();
                Activity activity = delegate.a;
                // Window setup is skipped when there is no activity or window. Wide colour gamut
                // is applied only from API level 26, and only when the delegate enables it.
                if (activity != null) {
                    Window window = activity.getWindow();
                    if (window != null) {
                        WindowUtilKt.updateEdgeToEdgeFeatureFlag(activity);
                        if (android.os.Build.VERSION.SDK_INT >= 26 && delegate.isWideColorGamutEnabled()) {
                            display.PlatformOpError.applyWideColor(window);
                        }
                    }
                }
                // FeatureFlags decides which delegate e holds: the host-based SortedItemComparator
                // when enabled, otherwise a LegacyActivityDelegate built from the native host with
                // the Fabric setting. Either one receives the launch options composed above.
                if (app.factory.FeatureFlags.isEnabled()) {
                    delegate.e = new SortedItemComparator(delegate.getPlainActivity(), delegate.getReactHost(), launchOptions);
                } else {
                    delegate.e = new LegacyActivityDelegate(delegate, delegate.getPlainActivity(), delegate.getReactNativeHost(), launchOptions, delegate.isFabricEnabled());
                }
                // With no main component name, e is still created but no app is loaded.
                if (mainComponentName != null) {
                    delegate.loadApp(mainComponentName);
                }
                return;
            }
            case 21: {
                SortedItemComparator hostDelegate = (SortedItemComparator) target;
                HostHolder hostHolder = hostDelegate.host;
                // Recreates only when the host is ready and has a container;
                // container.reactContext must already be set or the assertion fails.
                if (hostHolder != null && hostHolder.isReady()) {
                    // host is read again at each step rather than kept in a local, so each check
                    // uses the field's current value.
                    HostHolder currentHolder = hostDelegate.host;
                    if ((currentHolder != null ? currentHolder.getContainer() : null) != null) {
                        HostHolder readyHolder = hostDelegate.host;
                        if (readyHolder != null) {
                            OverlayContainer container = readyHolder.getContainer();
                            if (container != null) {
                                Checks.assertNotNull(container.reactContext, "recreateReactContextInBackground should only be called after the initial createReactContextInBackground call.");
                                container.recreate();
                            }
                        }
                    }
                }
                return;
            }
            case 22: {
                MessageQueueThreadImpl.Companion.a((SimpleSettableFuture) target);
                return;
            }
            default: {
                PendingRequest request = (PendingRequest) target;
                // inFlight is cleared before the action runs. Code inside the action therefore
                // already sees the request as finished and can start another.
                request.inFlight = false;
                ((Action) request.action).invoke();
                return;
            }
        }
    }
}
