/*
 * Dispatches speech actions for DodoSpeechModule. A kind value fixed at construction picks the
 * branch of invoke, and each branch unpacks its own positional argument array. Playback branches
 * normalise the incoming texts and write the shared static fields of SpeechController inside a
 * block synchronized on SpeechController.INSTANCE. Only after the lock is released do they post
 * work to the controller's main handler or start DodoAudiobookService. Other branches list voices
 * through a short-lived TextToSpeech engine, stop playback, list engines or open system screens. A
 * missing React context leads to an early rejection, an empty list or a skipped step.
 */
package expo.modules.dodospeech;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.facebook.react.bridge.ReactApplicationContext;

import compat.ServiceStarter;
import core.UnitValue;
import app.factory.SwitchSupplier;
import app.runner.DispatchingSupplier;
import promises.PromiseHandle;
import webview.bridge.DispatchTask;
import tasks.TimeoutTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.collections.IntIterator;
import kotlin.text.StringsKt;
import kotlin.sequences.SequencesKt;

public final
class ModuleActionFunction
implements Function1 {
    /**
     * Selects the branch of invoke. Values 0 to 7 have their own case, and any other value falls
     * through to the settings branch.
     */
    public final int kind;
    /**
     * Module that supplies the application context and builds the accepted and rejected result
     * maps.
     */
    public final DodoSpeechModule module;

    public ModuleActionFunction(final DodoSpeechModule module, final int kind) {
        this.kind = kind;
        this.module = module;
    }

    /**
     * Runs the action chosen by kind. Branches 0 to 4 read o as an Object[] of positional
     * arguments, and the rest ignore it. The return is Unit for kind 0, null for kind 6, a list
     * for kind 7 and a result map otherwise.
     */
    @Override
    public final Object invoke(final Object o) {
        switch (this.kind) {
            case 0: {
                final Object[] args = (Object[])o;
                // This branch settles the promise asynchronously rather than through its return
                // value.
                final PromiseHandle promise = (PromiseHandle)args[0];
                final DodoSpeechModule module = this.module;
                final Context context = module.getAppContext().contextHolder.current();
                // Without a context no engine can be created, so the promise resolves at once with
                // an empty voice list.
                if (context == null) {
                    promise.resolve(CollectionsKt.emptyList());
                }
                else {
                    // The engine is held in a Ref because the init listener is built before the
                    // TextToSpeech constructor returns. The listener and the timeout task read the
                    // engine through this same holder and share the resolved flag.
                    final Ref.ObjectRef engineHolder = new Ref.ObjectRef();
                    final Ref.BooleanRef resolved = new Ref.BooleanRef();
                    engineHolder.element = new TextToSpeech(context.getApplicationContext(), new VoiceListInitListener(engineHolder, module, promise, resolved));
                    // Also schedules a TimeoutTask on the main looper 4000 ms later, sharing the
                    // holder, module, promise and flag with the init listener.
                    new Handler(Looper.getMainLooper()).postDelayed(new TimeoutTask(engineHolder, module, promise, resolved, 2), 4000L);
                }
                // Returns before the engine initialises; the voice list reaches the caller only
                // through the promise.
                return UnitValue.INSTANCE;
            }
            case 1: {
                // Arguments are texts, per-text languages, rate, advance delay and voice name, in
                // that order.
                final Object[] args = (Object[])o;
                final Object textsArg = args[0];
                final Object languagesArg = args[1];
                final Object rateArg = args[2];
                final Object delayArg = args[3];
                final String voiceName = (String)args[4];
                // intValue truncates a fractional delay, so 350.9 becomes 350.
                final int delay = ((Number)delayArg).intValue();
                final double rate = ((Number)rateArg).doubleValue();
                final List languages = (List)languagesArg;
                final List texts = (List)textsArg;
                final ReactApplicationContext context = this.module.getAppContext().contextHolder.current();
                Map result;
                if (context == null) {
                    result = this.module.rejected("\u6717\u8bfb\u670d\u52a1\u8fd8\u6ca1\u6709\u51c6\u5907\u597d");
                }
                else {
                    // Each text is trimmed and cut to 900 characters, blank results are dropped,
                    // and at most 80 are kept. For example [" hi ", "   ", "yo"] gives ["hi",
                    // "yo"]. The sequence is lazy, so texts after the 80th kept chunk are never
                    // trimmed.
                    final List chunks = SequencesKt.toList(SequencesKt.take(SequencesKt.filter(SequencesKt.map(CollectionsKt.asSequence((Iterable)texts), (Function1) TtsActionFunction.TEXT_TRIM_900), (Function1) TtsActionFunction.NON_BLANK_TEXT), 80));
                    // An empty or all-blank input list is rejected and leaves SpeechController
                    // untouched.
                    if (chunks.isEmpty()) {
                        result = this.module.rejected("\u6ca1\u6709\u53ef\u6717\u8bfb\u7684\u6587\u5b57");
                    }
                    else {
                        final SpeechController instance = SpeechController.INSTANCE;
                        // Only as many languages as chunks are kept. Languages pair with chunks by
                        // position in the filtered list, not by position in the original texts
                        // list.
                        final List chunkLanguages = CollectionsKt.take((Iterable)languages, chunks.size());
                        final float speechRate = (float)rate;
                        final long advanceDelay = delay;
                        // All controller fields are written under the INSTANCE lock, so readers
                        // that also lock it see a complete new sequence rather than a half-written
                        // one.
                        synchronized (instance) {
                            // Foreground mode starts with playing set to true. The index restarts
                            // at 0, and the previous status and pending utterance are cleared.
                            SpeechController.state = PlaybackMode.FOREGROUND;
                            SpeechController.playing = true;
                            SpeechController.texts = chunks;
                            final IntRange indices = CollectionsKt.getIndices((Collection)chunks);
                            final ArrayList list = new ArrayList<Object>(CollectionsKt.collectionSizeOrDefault(indices, 10));
                            final IntIterator iterator = indices.iterator();
                            while (iterator.hasNext()) {
                                // A missing language becomes an empty string, so the languages
                                // list has exactly one entry per chunk. For 3 chunks and languages
                                // ["en-US"] it becomes ["en-US", "", ""].
                                String language = (String)CollectionsKt.getOrNull(chunkLanguages, iterator.nextInt());
                                if (language == null) {
                                    language = "";
                                }
                                list.add(language);
                            }
                            SpeechController.languages = list;
                            // The delay is clamped to 0..2000, so 5000 becomes 2000 and -20
                            // becomes 0. The rate below is clamped to 0.6..1.5, so 2.0 becomes
                            // 1.5.
                            SpeechController.advanceDelay = RangesKt.coerceIn(advanceDelay, 0L, 2000L);
                            SpeechController.sequenceIndex = 0;
                            SpeechController.speechRate = RangesKt.coerceIn(speechRate, 0.6f, 1.5f);
                            // The voice name is cut to 180 characters, and the title is a fixed
                            // string for this mode.
                            SpeechController.voiceName = StringsKt.take(voiceName, 180);
                            SpeechController.title = "\u6735\u6735\u6717\u8bfb\u5f53\u524d\u5361\u7247";
                            SpeechController.statusMessage = null;
                            SpeechController.statusCode = null;
                            SpeechController.pendingUtterance = null;
                        }
                        // Speaking starts by posting to the controller's main handler after the
                        // lock is released, so the lock is not held when that task runs.
                        final SwitchSupplier supplier = new SwitchSupplier(17);
                        SpeechController.mainHandler.post(new DispatchTask(supplier, 15, context));
                        // Publishes the new state. The result is accepted without waiting for the
                        // posted task to run.
                        instance.postState();
                        result = this.module.accepted();
                    }
                }
                return result;
            }
            case 2: {
                // Arguments are title, texts, one language tag for the whole book, rate and voice
                // name.
                final Object[] args = (Object[])o;
                final Object titleArg = args[0];
                final Object textsArg = args[1];
                final Object languageArg = args[2];
                final Object rateArg = args[3];
                final String voiceName = (String)args[4];
                final double rate = ((Number)rateArg).doubleValue();
                final String languageTag = (String)languageArg;
                final List texts = (List)textsArg;
                final String title = (String)titleArg;
                final ReactApplicationContext context = this.module.getAppContext().contextHolder.current();
                Map result;
                if (context == null) {
                    result = this.module.rejected("\u540e\u53f0\u6717\u8bfb\u670d\u52a1\u8fd8\u6ca1\u6709\u51c6\u5907\u597d");
                }
                else {
                    // Uses the same trim and 900-character cut as the foreground list, but keeps
                    // up to 500 chunks. For example, 600 non-blank paragraphs yield the first 500.
                    final List chunks = SequencesKt.toList(SequencesKt.take(SequencesKt.filter(SequencesKt.map(CollectionsKt.asSequence((Iterable)texts), (Function1) TtsActionFunction.TEXT_TRIM_BODY), (Function1) TtsActionFunction.NON_BLANK_BODY), 500));
                    if (chunks.isEmpty()) {
                        result = this.module.rejected("\u6ca1\u6709\u53ef\u6717\u8bfb\u7684\u6b63\u6587");
                    }
                    else {
                        final SpeechController instance = SpeechController.INSTANCE;
                        final String shortTitle = StringsKt.take(title, 80);
                        final float speechRate = (float)rate;
                        synchronized (instance) {
                            // Audiobook mode stores the application context and starts with
                            // playing false. Per-chunk languages and the advance delay are
                            // cleared, and the single language tag applies to all chunks.
                            SpeechController.appContext = context.getApplicationContext();
                            SpeechController.state = PlaybackMode.AUDIOBOOK;
                            SpeechController.playing = false;
                            SpeechController.texts = chunks;
                            SpeechController.languages = CollectionsKt.emptyList();
                            SpeechController.advanceDelay = 0L;
                            SpeechController.sequenceIndex = 0;
                            SpeechController.language = languageTag;
                            SpeechController.speechRate = RangesKt.coerceIn(speechRate, 0.6f, 1.5f);
                            SpeechController.voiceName = StringsKt.take(voiceName, 180);
                            // The title is cut to 80 characters, and a blank one falls back to a
                            // fixed default.
                            SpeechController.title = StringsKt.isBlank(shortTitle) ? "\u6735\u6735\u542c\u4e66" : shortTitle;
                            SpeechController.statusMessage = null;
                            SpeechController.statusCode = null;
                            SpeechController.pendingUtterance = null;
                        }
                        // The service is started with the START action only after the shared state
                        // has been written.
                        final Intent intent = new Intent(context, DodoAudiobookService.class);
                        intent.setAction("expo.modules.dodospeech.START");
                        // From API 26 the service is started through
                        // ServiceStarter.startForegroundService; older versions use a plain
                        // startService.
                        if (Build.VERSION.SDK_INT >= 26) {
                            ServiceStarter.startForegroundService(context, intent);
                        }
                        else {
                            context.startService(intent);
                        }
                        result = this.module.accepted();
                    }
                }
                return result;
            }
            case 3: {
                // Arguments are title, texts, per-text languages, rate, delay and voice name. This
                // is audiobook playback like kind 2, but with per-chunk languages and an advance
                // delay.
                final Object[] args = (Object[])o;
                final Object titleArg = args[0];
                final Object textsArg = args[1];
                final Object languagesArg = args[2];
                final Object rateArg = args[3];
                final Object delayArg = args[4];
                final String voiceName = (String)args[5];
                final int delay = ((Number)delayArg).intValue();
                final double rate = ((Number)rateArg).doubleValue();
                final List languages = (List)languagesArg;
                final List texts = (List)textsArg;
                final String title = (String)titleArg;
                final ReactApplicationContext context = this.module.getAppContext().contextHolder.current();
                Map result;
                if (context == null) {
                    result = this.module.rejected("\u542c\u80cc\u670d\u52a1\u8fd8\u6ca1\u6709\u51c6\u5907\u597d");
                }
                else {
                    // Keeps at most 80 chunks here, each trimmed and cut to 900 characters.
                    final List chunks = SequencesKt.toList(SequencesKt.take(SequencesKt.filter(SequencesKt.map(CollectionsKt.asSequence((Iterable)texts), (Function1) TtsActionFunction.TEXT_TRIM_CHUNK), (Function1) TtsActionFunction.NON_BLANK_CHUNK), 80));
                    if (chunks.isEmpty()) {
                        result = this.module.rejected("\u6ca1\u6709\u53ef\u542c\u80cc\u7684\u5361\u7247\u5185\u5bb9");
                    }
                    else {
                        final SpeechController instance = SpeechController.INSTANCE;
                        final String shortTitle = StringsKt.take(title, 80);
                        final List chunkLanguages = CollectionsKt.take((Iterable)languages, chunks.size());
                        final float speechRate = (float)rate;
                        final long advanceDelay = delay;
                        synchronized (instance) {
                            SpeechController.appContext = context.getApplicationContext();
                            SpeechController.state = PlaybackMode.AUDIOBOOK;
                            SpeechController.playing = false;
                            SpeechController.texts = chunks;
                            final IntRange indices = CollectionsKt.getIndices((Collection)chunks);
                            final ArrayList list = new ArrayList<Object>(CollectionsKt.collectionSizeOrDefault(indices, 10));
                            final IntIterator iterator2 = indices.iterator();
                            while (iterator2.hasNext()) {
                                // Languages are padded to one entry per chunk exactly as in kind
                                // 1.
                                String language = (String)CollectionsKt.getOrNull(chunkLanguages, iterator2.nextInt());
                                if (language == null) {
                                    language = "";
                                }
                                list.add(language);
                            }
                            SpeechController.languages = list;
                            // Delay and rate get the same clamping as kind 1: 0..2000 and
                            // 0.6..1.5.
                            SpeechController.advanceDelay = RangesKt.coerceIn(advanceDelay, 0L, 2000L);
                            SpeechController.sequenceIndex = 0;
                            // The shared language is fixed to zh-CN whatever tags were passed.
                            SpeechController.language = "zh-CN";
                            SpeechController.speechRate = RangesKt.coerceIn(speechRate, 0.6f, 1.5f);
                            SpeechController.voiceName = StringsKt.take(voiceName, 180);
                            // A blank title falls back to a fixed default that differs from the
                            // one in kind 2.
                            SpeechController.title = StringsKt.isBlank(shortTitle) ? "\u6735\u6735\u966a\u4f60\u542c\u80cc" : shortTitle;
                            SpeechController.statusMessage = null;
                            SpeechController.statusCode = null;
                            SpeechController.pendingUtterance = null;
                        }
                        final Intent intent = new Intent(context, DodoAudiobookService.class);
                        intent.setAction("expo.modules.dodospeech.START");
                        // Uses the same API-level split as kind 2 to start DodoAudiobookService.
                        if (Build.VERSION.SDK_INT >= 26) {
                            ServiceStarter.startForegroundService(context, intent);
                        }
                        else {
                            context.startService(intent);
                        }
                        result = this.module.accepted();
                    }
                }
                return result;
            }
            case 4: {
                final Object[] args = (Object[])o;
                // Arguments are one text, a language tag, rate and voice name. The branch speaks a
                // single text in foreground mode without a chunk list.
                final Object textArg = args[0];
                final Object languageArg = args[1];
                final Object rateArg = args[2];
                final String voiceName = (String)args[3];
                final double rate = ((Number)rateArg).doubleValue();
                final String languageTag = (String)languageArg;
                final String text = (String)textArg;
                final ReactApplicationContext context = this.module.getAppContext().contextHolder.current();
                Map result;
                if (context == null) {
                    result = this.module.rejected("\u6717\u8bfb\u670d\u52a1\u8fd8\u6ca1\u6709\u51c6\u5907\u597d");
                }
                else if (StringsKt.isBlank(text)) {
                    result = this.module.rejected("\u6ca1\u6709\u53ef\u6717\u8bfb\u7684\u6587\u5b57");
                }
                else {
                    final SpeechController instance = SpeechController.INSTANCE;
                    // The text is cut to 3800 characters but not trimmed, so leading spaces count
                    // toward the limit.
                    final String shortText = StringsKt.take(text, 3800);
                    final float speechRate = (float)rate;
                    synchronized (instance) {
                        SpeechController.state = PlaybackMode.FOREGROUND;
                        SpeechController.playing = true;
                        // texts and languages share one empty list, so the status snapshot reports
                        // a count of 0 in this mode.
                        SpeechController.languages = SpeechController.texts = CollectionsKt.emptyList();
                        SpeechController.advanceDelay = 0L;
                        SpeechController.sequenceIndex = 0;
                        SpeechController.language = languageTag;
                        SpeechController.speechRate = RangesKt.coerceIn(speechRate, 0.6f, 1.5f);
                        SpeechController.voiceName = StringsKt.take(voiceName, 180);
                        SpeechController.title = "\u6735\u6735\u6717\u8bfb\u5f53\u524d\u5361\u7247";
                        SpeechController.statusMessage = null;
                        SpeechController.statusCode = null;
                    }
                    // The text travels to the main handler inside the supplier rather than through
                    // the controller fields.
                    final DispatchingSupplier supplier = new DispatchingSupplier(15, shortText);
                    SpeechController.mainHandler.post(new DispatchTask(supplier, 15, context));
                    result = this.module.accepted();
                }
                return result;
            }
            case 5: {
                final DodoSpeechModule module = this.module;
                final Context context = module.getAppContext().contextHolder.current();
                Object result;
                if (context == null) {
                    result = module.rejected("\u6682\u65f6\u6253\u4e0d\u5f00\u8bed\u97f3\u5305\u4e0b\u8f7d\u9875");
                }
                else {
                    // FLAG_ACTIVITY_NEW_TASK is needed because this context is not an Activity.
                    final Intent installIntent = new Intent("android.speech.tts.engine.INSTALL_TTS_DATA").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Any Throwable from startActivity, such as when no activity handles the
                    // install action, becomes a rejection instead of propagating.
                    try {
                        context.startActivity(installIntent);
                        result = module.accepted();
                    }
                    catch (Throwable t) {
                        result = module.rejected("\u8fd9\u53f0\u624b\u673a\u7684\u8bed\u97f3\u5f15\u64ce\u4e0d\u652f\u6301\u4e00\u952e\u8865\u88c5\u8bed\u97f3\u5305");
                    }
                }
                return result;
            }
            case 6: {
                final Context context = this.module.getAppContext().contextHolder.current();
                // The controller is stopped even without a context; only stopping the service
                // needs one. Returns null instead of a result map.
                SpeechController.INSTANCE.stop();
                if (context != null) {
                    context.stopService(new Intent(context, DodoAudiobookService.class));
                }
                return null;
            }
            case 7: {
                final ReactApplicationContext context = this.module.getAppContext().contextHolder.current();
                List engines;
                if (context == null) {
                    engines = CollectionsKt.emptyList();
                }
                else {
                    // The engine list comes from SpeechController.queryEngines; without a context
                    // an empty list is returned instead.
                    engines = SpeechController.queryEngines(context);
                }
                return engines;
            }
            default: {
                // Handles every kind outside 0 to 7.
                final Context context = module.getAppContext().contextHolder.current();
                if (context != null) {
                    // Tries the TTS settings page first, then accessibility settings.
                    for (Intent intent : (List<Intent>) ArraysKt.toList(new Intent[] { new Intent("com.android.settings.TTS_SETTINGS"), new Intent("android.settings.ACCESSIBILITY_SETTINGS") })) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // A failed start is ignored and the next intent is tried. The first intent
                        // that starts returns accepted.
                        try {
                            context.startActivity(intent);
                            return module.accepted();
                        }
                        catch (Throwable t) {}
                    }
                    // Reached only when both settings intents failed to start.
                    return module.rejected("\u8fd9\u53f0\u624b\u673a\u6ca1\u6709\u53ef\u8df3\u8f6c\u7684\u6717\u8bfb\u8bbe\u7f6e\u9875");
                }
                return module.rejected("\u6682\u65f6\u6253\u4e0d\u5f00\u7cfb\u7edf\u8bbe\u7f6e");
            }
        }
    }
}
