/*
 * Implements many unrelated one-argument callbacks behind one Function1 class: the constructor
 * fixes caseIndex and context, and each call to invoke switches on caseIndex, casts context and
 * the argument to the types that case needs, and either forwards them to a collaborator or builds
 * and returns a value. Cases that run only for side effects return Unit.INSTANCE. Both fields are
 * final, so one instance always performs the same case. A caseIndex outside 0 to 27 falls to the
 * default case, which treats the argument as a two-element array for a two-argument callback.
 */
package app.dispatch2;

import app.activity.ActivityController;

import app.animation.EventSource;
import app.animation.EventTarget;
import app.animation.NativeEvent;

import app.backpress.BackPressedCallback;

import webview.bridge.DispatchTask;

import app.collections.CollectionHolder;

import app.conditions.BooleanProvider;

import app.control.FloatCallback;

import app.core.Unit;

import app.db.ForegroundApp;

import app.delegates.ViewDelegate;
import app.delegates.ViewEvent;

import app.drawables.DrawableCallback;
import app.drawables.DrawableValue;
import app.drawables.EmptyDrawable;

import app.emitter.EventEmitter;

import app.errorhandling.CallbackSource;
import app.errorhandling.ErrorCallback;

import app.errors.LocationError;


import app.host.HostLifecycleHook;
import app.host.HostPayload;

import app.intrinsics.Intrinsics;
import app.intrinsics.TypeRef;

import app.keyboard.KeyboardInputHandler;

import app.listeners.InstanceEventListener;

import app.location.LocationPromise;

import app.logging.DebugLogger;

import app.media2.MediaStoreFile;
import app.media2.MediaStoreFileColumnIndexes;

import app.mediafields.MediaFieldParser;

import app.overlay.AmbientCandidate;

import app.records.EventRecord;

import app.reflection.KTypeBound;
import app.reflection.PairCallback;
import app.reflection.TypeProjection;
import app.reflection.Variance;

import app.resolvers.Resolver;

import app.results.IconResult;
import app.results.NoIcon;
import app.results.ResultState;

import app.screens.ScreenState;

import app.sizing.ViewSizeProvider;

import app.state.HostState;

import app.tasks.HostTask;

import app.textinput.TextEvent;

import app.theming.CallbackTask;

import app.themes.ThemeHost;

import app.values.ValueConverter;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.canhub.cropper.CropImageActivity;
import com.facebook.react.animated.NativeAnimatedModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArrayBuilder;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.inspector.FrameTimingSequence;
import com.facebook.react.fabric.mounting.MountItemDispatcher;
import com.facebook.react.fabric.mounting.mountitems.DispatchCommandMountItem;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.runtime.ReactHostInspectorTarget;
import com.facebook.react.uimanager.K_2;
import com.facebook.react.uimanager.S_2;
import com.facebook.react.uimanager.events.EventDispatcher;

import expo.modules.dodospeech.DodoAudiobookService;
import expo.modules.dodospeech.PlaybackState;
import expo.modules.location.records.LocationResponse;
import expo.modules.medialibrary.next.objects.wrappers.MediaType;
import expo.modules.medialibrary.next.records.AssetMetadata;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.NoWhenBranchMatchedException;

/**
 * Shared Function1 implementation: caseIndex selects the behaviour and
 * context holds the value it works on.
 */
public final class DispatchingFunction1 implements Function1 {
    /**
     * Selects the branch of invoke; any value other than 0 to 27 reaches the default branch.
     */
    public final int caseIndex;
    /**
     * Receiver for the selected case, cast on every call, so a mismatched type fails with
     * ClassCastException only when invoke runs.
     */
    public final Object context;

    public DispatchingFunction1(int caseIndex, Object context) {
        this.caseIndex = caseIndex;
        this.context = context;
    }

    /**
     * Each branch casts arg to its own expected type, so passing the wrong kind of argument fails
     * at the cast rather than being ignored.
     */
    @Override
    public final Object invoke(Object arg) {
        switch (this.caseIndex) {
            case 0: {
                ReactHostHolder reactHostHolder = (ReactHostHolder) this.context;
                // Neither a null nor a non-null argument is accepted here.
                if (arg == null) {
                    reactHostHolder.getReactHost();
                    throw null;
                }
                throw new ClassCastException();
            }
            case 1: {
                ErrorCallback errorCallback = (ErrorCallback) this.context;
                // The argument is discarded and the callback always receives null.
                errorCallback.onError(null);
                return Unit.INSTANCE;
            }
            case 2: {
                ((FloatCallback) this.context).accept(ValueConverter.toValue((Float) arg));
                return Unit.INSTANCE;
            }
            case 3: {
                KeyboardInputHandler handler = (KeyboardInputHandler) this.context;
                String text = (String) arg;
                Intrinsics.checkNotNullParameter(text, "text");
                // The handler is updated before the event is built, so the dispatched event
                // follows any state change update makes.
                handler.update();
                K_2 reactContext = handler.reactContext;
                View targetView = handler.targetView;
                // The event carries the text, the handler's surface id, the target view's id and
                // the constant 3; a null targetView fails here with NullPointerException.
                EventEmitter.dispatch(reactContext, new TextEvent(text, handler.surfaceId, targetView.getId(), 3));
                return Unit.INSTANCE;
            }
            case 4: {
                // Compares by identity, not equals, so only the holder itself renders as "(this
                // Collection)" and a collection that contains itself avoids rendering itself
                // again; any other element, null included, goes through String.valueOf.
                return arg == (CollectionHolder) this.context ? "(this Collection)" : String.valueOf(arg);
            }
            case 5: {
                ViewDelegate.handle((ViewDelegate) this.context, (ViewEvent) arg);
                return Unit.INSTANCE;
            }
            case 6: {
                // Boxes the view's current pixel height as a Float; requireView decides what
                // happens when no view is attached.
                return (Float) Float.valueOf(((ViewSizeProvider) this.context).requireView().getHeight());
            }
            case 7: {
                LocationPromise promise = (LocationPromise) this.context;
                Location location = (Location) arg;
                // A null location rejects the promise instead of resolving it with an empty
                // response, so the caller sees exactly one of resolve or reject.
                if (location != null) {
                    promise.resolve(new LocationResponse(location));
                } else {
                    promise.reject(new LocationError(21));
                }
                return Unit.INSTANCE;
            }
            case 8: {
                ((ActivityController) this.context).setStatus(-1);
                return Unit.INSTANCE;
            }
            case 9: {
                return MountItemDispatcher.d((MountItemDispatcher) this.context, (DispatchCommandMountItem) arg);
            }
            case 10: {
                Function1 function = (Function1) this.context;
                Drawable drawable = (Drawable) arg;
                // The work is posted to the main looper, so function runs later on the main
                // thread, not inline on the calling thread.
                new Handler(Looper.getMainLooper()).post(new DispatchTask(function, 13, drawable));
                return Unit.INSTANCE;
            }
            case 11: {
                BooleanProvider provider = (BooleanProvider) this.context;
                // Inverts the call: arg is itself a predicate, applied to the stored provider, and
                // its result is returned as a Boolean.
                return (Boolean) ((Function1) arg).invoke(provider);
            }
            case 12: {
                TypeProjection typeProjection = (TypeProjection) arg;
                Intrinsics.checkNotNullParameter(typeProjection, "it");
                Variance variance = typeProjection.variance;
                KTypeBound type = typeProjection.type;
                String render;
                // A null variance marks a star projection, rendered as "*" without consulting
                // type.
                if (variance == null) {
                    render = "*";
                } else {
                    TypeRef typeRef = type instanceof TypeRef ? (TypeRef) type : null;
                    // Prefers the TypeRef rendering; a non-TypeRef type, or a null rendering,
                    // falls back to String.valueOf(type), so a null type renders as "null".
                    if (typeRef == null || (render = typeRef.render(true)) == null) {
                        render = String.valueOf(type);
                    }
                    // Ordinal 0 leaves the rendering bare, 1 prefixes "in " and 2 prefixes "out ";
                    // for example a type rendered as "Foo" with ordinal 2 becomes "out Foo", and
                    // any other ordinal throws.
                    int ordinal = variance.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                throw new NoWhenBranchMatchedException();
                            }
                            render = "out ".concat(render);
                        } else {
                            render = "in ".concat(render);
                        }
                    }
                }
                return render;
            }
            case 13: {
                return DodoAudiobookService.dispatchState((DodoAudiobookService) this.context, (PlaybackState) arg);
            }
            case 14: {
                File directory = (File) this.context;
                String name = (String) arg;
                Intrinsics.checkNotNullParameter(name, "it");
                // Resolves the name as a child of the stored directory; the file is not created or
                // checked for existence.
                return new File(directory, name);
            }
            case 15: {
                EventSource eventSource = (EventSource) this.context;
                int value = (Integer) arg;
                // Reads the delegated property through its first property descriptor; when it
                // yields null the value is dropped with no event sent.
                EventRecord record = (EventTarget) eventSource.eventTargetDelegate.getValue(eventSource, EventSource.delegatedProperties[0]);
                if (record != null) {
                    ((EventDispatcher) record.eventDispatcher).b(new NativeEvent(S_2.i((ReactContext) record.reactContext), record.viewId, value));
                }
                return Unit.INSTANCE;
            }
            case 16: {
                // Both checks run before B() so a null receiver or callback fails with a named
                // parameter error rather than inside B().
                Intrinsics.checkNotNullParameter((CropImageActivity) this.context, "this$0");
                Intrinsics.checkNotNullParameter((BackPressedCallback) arg, "$this$addCallback");
                ((CropImageActivity) this.context).B();
                return Unit.INSTANCE;
            }
            case 17: {
                ReactHostImpl host = (ReactHostImpl) this.context;
                HostTask task = (HostTask) arg;
                Intrinsics.checkNotNullParameter(task, "task");
                // A faulted task is handed to the host's executor for separate handling; the
                // success path below is skipped entirely.
                if (task.isFaulted()) {
                    host.e.execute(new DispatchTask(host, 19, task));
                } else {
                    Object result = task.getResult();
                    if (result == null) {
                        // A successful task must carry a payload; a null result is treated as an
                        // error instead of skipping listener notification.
                        throw new IllegalStateException("Required value was null.");
                    }
                    HostPayload hostPayload = (HostPayload) result;
                    HostLifecycleHook lifecycleHook = hostPayload.lifecycleHook;
                    boolean resumeRequested = hostPayload.resumeRequested;
                    HostState hostState = host.o;
                    LifecycleState currentState = (LifecycleState) hostState.lifecycleState;
                    DebugLogger logger = (DebugLogger) hostState.logger;
                    LifecycleState resumed = LifecycleState.RESUMED;
                    // When resume is requested and the host is not yet resumed, the hook is
                    // resumed and the state set to RESUMED; the state is re-read before acting so
                    // a change since the first read is respected.
                    if (resumeRequested && currentState != resumed) {
                        Activity activity = host.b();
                        if ((LifecycleState) hostState.lifecycleState != resumed) {
                            logger.log("ReactContext.onHostResume()", null);
                            lifecycleHook.onHostResume(activity);
                            hostState.lifecycleState = resumed;
                        }
                    } else {
                        Activity activity = host.b();
                        // Without a pending resume, an already-resumed host still has onHostResume
                        // called on the new hook, but the state is left unchanged.
                        if ((LifecycleState) hostState.lifecycleState == resumed) {
                            logger.log("ReactContext.onHostResume()", null);
                            lifecycleHook.onHostResume(activity);
                        }
                    }
                    host.n.a("getOrCreateReactInstanceTask()", "Executing ReactInstanceEventListeners");
                    // Every registered listener gets the new hook; iteration runs over the list's
                    // snapshot, so listeners added during notification are not called this round.
                    for (InstanceEventListener listener : (CopyOnWriteArrayList<InstanceEventListener>) host.r) {
                        listener.onContextInitialized(lifecycleHook);
                    }
                }
                return Unit.INSTANCE;
            }
            case 18: {
                ReactHostInspectorTarget inspectorTarget = (ReactHostInspectorTarget) this.context;
                FrameTimingSequence sequence = (FrameTimingSequence) arg;
                Intrinsics.checkNotNullParameter(sequence, "frameTimingsSequence");
                inspectorTarget.recordFrameTimings(sequence);
                return Unit.INSTANCE;
            }
            case 19: {
                ScreenState screenState = (ScreenState) this.context;
                ResultState result = (ResultState) arg;
                Intrinsics.checkNotNullParameter(result, "result");
                // NoIcon leaves the screen unchanged, IconResult installs its icon, and any other
                // ResultState throws.
                if (!result.equals(NoIcon.INSTANCE)) {
                    if (!(result instanceof IconResult)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    screenState.setBackButtonIcon$react_native_screens_release(((IconResult) result).icon);
                    // Redrawing is skipped while updates are suppressed, but the icon is still
                    // stored for the next update.
                    if (!screenState.updateSuppressed) {
                        screenState.update();
                    }
                }
                return Unit.INSTANCE;
            }
            case 20: {
                DrawableCallback callback = (DrawableCallback) this.context;
                Drawable drawable = (Drawable) arg;
                // A null drawable is passed on as EmptyDrawable.INSTANCE, so the callback never
                // receives null.
                callback.invoke(drawable != null ? new DrawableValue(drawable) : EmptyDrawable.INSTANCE);
                return Unit.INSTANCE;
            }
            case 21: {
                AmbientCandidate candidate = (AmbientCandidate) arg;
                Intrinsics.checkNotNullParameter(candidate, "it");
                // Acts as a filter predicate: true keeps a candidate whose id is absent from the
                // stored list, false drops one already listed.
                return !((List) this.context).contains(candidate.candidateId);
            }
            case 22: {
                return NativeAnimatedModule.a((HashSet) this.context, (ReadableArrayBuilder) arg);
            }
            case 23: {
                CallbackTask task = (CallbackTask) this.context;
                int i = (Integer) arg;
                ThemeHost host = task.destination;
                // An argument of 16 selects 2131952293, 32 selects 2131952271, and any other value
                // selects 2131952279; for example 32 fails the first test, passes the second, and
                // yields 2131952271.
                host.setTheme(i != 16 ? i != 32 ? 2131952279 : 2131952271 : 2131952293);
                // The controller is notified only after setTheme, so it observes the theme just
                // applied.
                task.controller.onThemeChanged(host, task);
                return Unit.INSTANCE;
            }
            case 24: {
                MediaStoreFileColumnIndexes indexes = (MediaStoreFileColumnIndexes) this.context;
                Cursor cursor = (Cursor) arg;
                Intrinsics.checkNotNullParameter(cursor, "cursor");
                // Reads one row at the cursor's current position; the caller owns moving and
                // closing the cursor.
                long id = cursor.getLong(indexes.idIndex);
                String displayName = cursor.getString(indexes.displayNameIndex);
                Long dateTaken = ForegroundApp.access(cursor, indexes.dateTakenIndex);
                Long dateModified = ForegroundApp.access(cursor, indexes.dateModifiedIndex);
                Integer width = ForegroundApp.deserialize(cursor, indexes.widthIndex);
                Integer height = ForegroundApp.deserialize(cursor, indexes.heightIndex);
                Number durationIndex = indexes.durationIndex;
                // Duration and favourite columns are optional: a null column index yields a null
                // field without touching the cursor.
                Long duration = durationIndex != null ? ForegroundApp.access(cursor, durationIndex.intValue()) : null;
                Integer mediaType = ForegroundApp.deserialize(cursor, indexes.mediaTypeIndex);
                Number isFavoriteIndex = indexes.isFavoriteIndex;
                Integer isFavorite = isFavoriteIndex != null ? ForegroundApp.deserialize(cursor, isFavoriteIndex.intValue()) : null;
                return new MediaStoreFile(id, displayName, dateTaken, dateModified, width, height, duration, mediaType, isFavorite);
            }
            case 25: {
                MediaStoreFile media = (MediaStoreFile) arg;
                Intrinsics.checkNotNullParameter(media, "fileAsset");
                Integer mediaType = media.mediaType;
                // The content URI is derived from the id and the raw media type before that type
                // is mapped, so an unknown type still reaches contentUri.
                Uri contentUri = ForegroundApp.contentUri(media.id, mediaType);
                MediaType from;
                // Raw type 1 maps to IMAGE, 2 to AUDIO and 3 to VIDEO; null or any other value,
                // such as 0, maps to UNKNOWN.
                if (mediaType != null) {
                    int value = mediaType.intValue();
                    if (value != 1) {
                        if (value != 2) {
                            if (value != 3) {
                                from = MediaType.UNKNOWN;
                            } else {
                                from = MediaType.VIDEO;
                            }
                        } else {
                            from = MediaType.AUDIO;
                        }
                    } else {
                        from = MediaType.IMAGE;
                    }
                } else {
                    from = MediaType.UNKNOWN;
                }
                Integer width = media.width;
                Integer height = media.height;
                Long dateTaken = MediaFieldParser.parseDateTaken(media.dateTaken);
                Long dateModified = MediaFieldParser.parseDateModified(media.dateModified);
                Long duration = MediaFieldParser.parseDuration(media.duration);
                String displayName = media.displayName;
                // The favourite flag is reduced to a primitive boolean, so the parser decides what
                // a missing value means.
                boolean isFavorite = MediaFieldParser.parseIsFavorite(media.isFavorite);
                return new AssetMetadata(contentUri, dateTaken, duration, displayName, height, width, from, dateModified, isFavorite);
            }
            case 26: {
                Function0 clickHandler = (Function0) this.context;
                // The argument is only checked for null and otherwise ignored; the result of the
                // stored handler is returned as is.
                Intrinsics.checkNotNullParameter(arg, "it");
                return clickHandler.invoke();
            }
            case 27: {
                // A null argument fails when the Integer is unboxed, if getOrCreate takes an int.
                return ((Resolver) this.context).getOrCreate((Integer) arg);
            }
            default: {
                PairCallback callback = (PairCallback) this.context;
                // Only the first two elements are used; an array with fewer than two throws
                // ArrayIndexOutOfBoundsException and extra elements are ignored.
                Object[] destruct = (Object[]) arg;
                Intrinsics.checkNotNullParameter(destruct, "<destruct>");
                Object first = destruct[0];
                Object second = destruct[1];
                ((Function2) callback).invoke(first, second);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Fixes the case to 1, so invoke ignores its argument and reports null to errorCallback.
     */
    public DispatchingFunction1(ErrorCallback errorCallback, CallbackSource callbackSource) {
        this.caseIndex = 1;
        this.context = errorCallback;
    }
}
