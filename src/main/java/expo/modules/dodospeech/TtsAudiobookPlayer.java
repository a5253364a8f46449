/*
 * Runs an on-device sherpa-onnx VITS speech engine in two modes: an audiobook playlist that steps
 * through card texts, and a one-shot foreground read of the current card. All playback state lives
 * in static fields, guarded by the monitor of the INSTANCE singleton when its methods are called.
 * Each public call updates that state, bumps the generation counter so any running session stops,
 * and queues work on the single-thread executor. runPlayback, the background loop, requests audio
 * focus, synthesizes each text into an AudioTrack, advances the index, and exits once its captured
 * generation is no longer current. State snapshots are posted to a listener on the main thread,
 * and the audiobook bridge's callback moves between this player and SpeechController as playback
 * starts and ends.
 */
package expo.modules.dodospeech;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.k2fsa.sherpa.onnx.OfflineTts;
import com.k2fsa.sherpa.onnx.OfflineTtsConfig;
import com.k2fsa.sherpa.onnx.OfflineTtsModelConfig;
import com.k2fsa.sherpa.onnx.OfflineTtsVitsModelConfig;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipFile;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

import webview.bridge.DispatchTask;
import converters.SwitchConverter;
import bridge.AudiobookBridge;
import app.dispatch2.DispatchingFunction1;
import app.tasks2.TaskRunner;
import kotlin.jvm.functions.Function0;

/** 设备端离线 TTS（sherpa-onnx VITS）连续听背 + 前台朗读当前卡片 的播放器（单例）。 仅 arm64-v8a + API 26。 */
public final class TtsAudiobookPlayer implements PlaybackCallbacks {

    /**
     * The single player. Its methods lock `this` and the rest lock INSTANCE, so both guard the
     * same static state only when called on this object.
     */
    public static final TtsAudiobookPlayer INSTANCE = new TtsAudiobookPlayer();

    /**
     * Error strings returned to the caller when prepareTexts leaves nothing to play or read.
     */
    private static final String EMPTY_ERROR = "没有可听背的卡片内容";
    private static final String EMPTY_READ_ERROR = "没有可朗读的文字";

    /**
     * Listener snapshots are posted here, so listeners always run on the UI thread, whichever
     * thread changed the state.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 单线程后台执行器：引擎释放与播放生成循环在此串行执行。 */
    public static final ExecutorService executor =
            Executors.newSingleThreadExecutor(new DodoThreadFactory(0));
    /** 播放代次计数器：自增即作废旧的播放会话。 */
    public static final AtomicLong generation = new AtomicLong(0);

    /**
     * Replaced by playAudiobook, readCurrentCard, loadModel and attachService. runPlayback reads
     * it to get the AudioManager.
     */
    public static Context appContext;
    /**
     * Null until loadModel succeeds, and null again after releaseEngine. packId names the loaded
     * pack so that reloading the same pack is skipped, and it is empty when no engine is loaded.
     */
    public static OfflineTts engine;
    public static String packId = "";
    /**
     * sampleRate and speakerCount come from the loaded engine. trackSampleRate is the rate of the
     * current track, or 0 when there is none, so any mismatch forces a new track.
     */
    public static int sampleRate;
    public static int speakerCount;
    public static int trackSampleRate;

    /**
     * In AUDIOBOOK mode, playing false means paused, or waiting for resume or attachService to
     * start the loop.
     */
    public static PlaybackMode state = PlaybackMode.IDLE;
    public static boolean playing;
    /**
     * Never null. Every reset path replaces it with an empty list rather than clearing it in
     * place.
     */
    public static List<String> items = CollectionsKt.emptyList();
    public static int index;
    public static float speed = 1.0f;
    public static int speakerId;
    /**
     * Pause between playlist items, kept in 0..2000 ms by both start methods.
     */
    public static long intervalMillis;
    public static String title = "朗朗离线朗读";
    /**
     * Last failure message. Each new start clears it, and getStatus reports it as an empty string
     * when null.
     */
    public static String error;

    public static AudioTrack track;
    /**
     * Set when focus is requested and cleared by abandonFocus, so focus is abandoned at most once
     * per request.
     */
    public static AudioManager audioManager;
    /**
     * Set only while this player is the bridge's active player. notifyListeners does nothing while
     * it is null.
     */
    public static Function1 listener;

    /**
     * Tri-state cache: null means not yet checked. It is volatile so hasNativeLibrary can read it
     * without a lock.
     */
    public static volatile Boolean nativeLibAvailable;

    // ---------------- Public API ----------------

    /** 这台设备能不能用离线朗读引擎。 */
    public static boolean isSupported(ReactApplicationContext reactContext) {
        // Every check must pass: a 64-bit ARM ABI, API 26 or higher, a device that is not low-RAM,
        // and a present native library. Any unexpected throw means unsupported.
        try {
            boolean abiOk = false;
            String[] abis = Build.SUPPORTED_ABIS;
            if (abis != null) {
                for (String abi : abis) {
                    if ("arm64-v8a".equals(abi)) {
                        abiOk = true;
                        break;
                    }
                }
            }
            if (!abiOk) return false;
            if (Build.VERSION.SDK_INT < 26) return false;
            // If the low-RAM check itself fails, it is skipped rather than treated as a rejection.
            try {
                Context c = reactContext != null ? reactContext.getApplicationContext() : null;
                Object svc = c != null ? c.getSystemService(Context.ACTIVITY_SERVICE) : null;
                ActivityManager am = svc instanceof ActivityManager ? (ActivityManager) svc : null;
                if (am != null && am.isLowRamDevice()) return false;
            } catch (Throwable ignored) {
            }
            return hasNativeLibrary(reactContext);
        } catch (Throwable e) {
            return false;
        }
    }

    /** 核实离线原生库真的打进包里了（nativeLibraryDir 或 APK 内 lib/arm64-v8a/libsherpa-onnx-jni.so）。 结果在拿到 ApplicationInfo 时缓存。 */
    public static boolean hasNativeLibrary(Context reactContext) {
        // A cached answer, positive or negative, short-circuits both file probes.
        Boolean cached = nativeLibAvailable;
        if (cached != null) return cached;
        Context c = reactContext != null ? reactContext.getApplicationContext() : null;
        ApplicationInfo ai = c != null ? c.getApplicationInfo() : null;
        boolean found = false;
        try {
            String nativeLibDir = ai != null ? ai.nativeLibraryDir : null;
            // The extracted library in nativeLibraryDir is checked first. When the APK keeps
            // libraries uncompressed and unextracted, the file is missing there, so the APK zip
            // entry is probed next.
            if (nativeLibDir != null && new File(nativeLibDir, "libsherpa-onnx-jni.so").isFile()) {
                found = true;
            } else {
                String src = ai != null ? ai.sourceDir : null;
                if (src != null && !StringsKt.isBlank(src)) {
                    try {
                        boolean hasEntry;
                        // try-with-resources closes the zip even when getEntry throws. Any failure
                        // leaves found false.
                        try (ZipFile zip = new ZipFile(src)) {
                            hasEntry = zip.getEntry("lib/arm64-v8a/libsherpa-onnx-jni.so") != null;
                        }
                        found = hasEntry;
                    } catch (Throwable ignored) {
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // The result is cached only when ApplicationInfo was available. A null context gives false
        // without fixing that answer for later calls.
        if (ai != null) nativeLibAvailable = found;
        return found;
    }

    /**
     * Returns null on success, or a user-facing error string. It does not start synthesis: it sets
     * playing false and waits for attachService or resume to queue the loop.
     */
    public String playAudiobook(
            ReactApplicationContext context,
            String playlistTitle,
            List<String> inputTexts,
            List<String> webLanguages,
            double rate,
            int intervalMs,
            int requestedSpeakerId) {
        List<String> texts = prepareTexts(inputTexts);
        if (texts.isEmpty()) return EMPTY_ERROR;
        OfflineTts tts;
        synchronized (this) {
            tts = engine;
        }
        if (tts == null) return "离线语音包还没加载";

        // Cancels any running session before the new playlist replaces items and index.
        generation.incrementAndGet();
        synchronized (this) {
            appContext = context.getApplicationContext();
            state = PlaybackMode.AUDIOBOOK;
            playing = false;
            items = texts;
            index = 0;
            // Example: intervalMs 5000 becomes 2000, and -10 becomes 0.
            intervalMillis = RangesKt.coerceIn((long) intervalMs, 0L, 2000L);
            float r = (float) rate;
            // NaN, infinity, zero and negative rates fall back to 1. Other rates are clamped, so
            // 2.0 becomes 1.5 and 0.3 becomes 0.6.
            speed =
                    !Float.isFinite(r) || r <= 0f
                            ? 1f
                            : RangesKt.coerceIn(r, (float) 0.6, (float) 1.5);
            int sc;
            synchronized (INSTANCE) {
                sc = speakerCount;
            }
            // With one speaker or none, the id is always 0. With 4 speakers, a request of 7
            // becomes 3 and -1 becomes 0.
            speakerId =
                    sc <= 1
                            ? 0
                            : RangesKt.coerceIn(
                                    requestedSpeakerId,
                                    0,
                                    sc - 1);
            // Titles are cut to 80 chars. A blank result falls back to the default audiobook
            // title.
            String t = StringsKt.take(playlistTitle, 80);
            title = StringsKt.isBlank(t) ? "朗朗陪你听背" : t;
            error = null;
        }

        // 成为当前播放者：回调交给本播放器，系统语音一侧不再收。
        AudiobookBridge.activePlayer = this;
        DispatchingFunction1 fb = AudiobookBridge.playbackCallbacks;
        // activePlayer was just set, so active is true: SpeechController's callback is cleared and
        // the bridge callback becomes this player's listener.
        boolean active = AudiobookBridge.activePlayer != null;
        SpeechController speech = SpeechController.INSTANCE;
        DispatchingFunction1 speechCb = fb != null && !active ? fb : null;
        synchronized (speech) {
            SpeechController.callback = speechCb;
        }
        speech.postState();
        synchronized (INSTANCE) {
            listener = fb != null && active ? fb : null;
        }
        INSTANCE.notifyListeners();
        return null;
    }

    /** 前台朗读当前卡片：不造播放清单，整张一次读完。 */
    public String readCurrentCard(
            ReactApplicationContext context,
            List<String> inputTexts,
            List<String> webLanguages,
            double rate,
            int intervalMs,
            int requestedSpeakerId) {
        // Same validation and clamping as playAudiobook, but synthesis starts immediately and the
        // session ends after the last text.
        List<String> texts = prepareTexts(inputTexts);
        if (texts.isEmpty()) return EMPTY_READ_ERROR;
        OfflineTts tts;
        synchronized (this) {
            tts = engine;
        }
        if (tts == null) return "离线语音包还没加载";

        // If this player held the bridge, it gives it up: with activePlayer null, the callback
        // goes back to SpeechController and listener becomes null.
        if (AudiobookBridge.activePlayer == this) {
            AudiobookBridge.activePlayer = null;
            DispatchingFunction1 fb = AudiobookBridge.playbackCallbacks;
            boolean active = AudiobookBridge.activePlayer != null;
            SpeechController speech = SpeechController.INSTANCE;
            DispatchingFunction1 speechCb = fb != null && !active ? fb : null;
            synchronized (speech) {
                SpeechController.callback = speechCb;
            }
            speech.postState();
            synchronized (INSTANCE) {
                listener = fb != null && active ? fb : null;
            }
            INSTANCE.notifyListeners();
        }
        // This generation is captured for the task it queues, so any earlier session's loop stops
        // at its next check.
        long gen = generation.incrementAndGet();
        synchronized (this) {
            appContext = context.getApplicationContext();
            state = PlaybackMode.FOREGROUND;
            playing = true;
            items = texts;
            index = 0;
            intervalMillis = RangesKt.coerceIn((long) intervalMs, 0L, 2000L);
            float r = (float) rate;
            speed =
                    !Float.isFinite(r) || r <= 0f
                            ? 1f
                            : RangesKt.coerceIn(r, (float) 0.6, (float) 1.5);
            int sc;
            synchronized (INSTANCE) {
                sc = speakerCount;
            }
            speakerId = sc > 1 ? RangesKt.coerceIn(requestedSpeakerId, 0, sc - 1) : 0;
            title = "朗朗朗读当前卡片";
            error = null;
        }

        // Posts only if a listener is still set. After the hand-back above it is null.
        notifyListeners();
        submitTask(new TtsNativeCall(tts, gen, 1));
        return null;
    }

    /** 按语音包目录加载 sherpa-onnx VITS 模型；同一语音包已加载时直接返回。 */
    public LoadOutcome loadModel(
            ReactApplicationContext context,
            String packId,
            String path,
            String modelFile,
            String lexicon,
            String tokensFile,
            List<String> ruleFstNames) {
        // An unsupported device fails fast, before any file checks or native calls.
        if (!isSupported(context)) {
            return new LoadOutcome(0, 0, "这台设备装不下离线朗读引擎", false);
        }
        OfflineTts built;
        synchronized (this) {
            appContext = context.getApplicationContext();
        }
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return new LoadOutcome(0, 0, "语音包目录不存在：" + path, false);
        }
        File model = new File(dir, modelFile);
        File tokens = new File(dir, tokensFile);
        File lex = new File(dir, lexicon);
        // The model, tokens and lexicon must all be regular files. The first missing one is named
        // in the error.
        for (File f : CollectionsKt.listOf(model, tokens, lex)) {
            if (!f.isFile()) {
                return new LoadOutcome(0, 0, "语音包缺文件：" + f.getName(), false);
            }
        }

        synchronized (this) {
            // Re-loading the pack already in use returns the cached speaker count and rate without
            // building a new engine.
            if (engine != null && Objects.equals(TtsAudiobookPlayer.packId, packId)) {
                return new LoadOutcome(speakerCount, sampleRate, null, true);
            }
        }

        // Rule FST names are mapped, filtered and mapped again, then joined with commas. The limit
        // of -1 means the list is never truncated.
        String ruleFstsStr =
                CollectionsKt.joinToString(
                        SequencesKt.toList(
                                SequencesKt.map(
                                        SequencesKt.filter(
                                                SequencesKt.map(
                                                        CollectionsKt.asSequence(ruleFstNames),
                                                        new DispatchingFunction1(14, dir)),
                                                (Function1) new DodoFunctionDispatch(0)),
                                        (Function1) new DodoFunctionDispatch(1))),
                        ",", "", "", -1, "...", null);

        OfflineTtsVitsModelConfig vits = new OfflineTtsVitsModelConfig();
        vits.setModel(model.getAbsolutePath());
        vits.setLexicon(lex.getAbsolutePath());
        vits.setTokens(tokens.getAbsolutePath());
        vits.setDataDir("");
        // Uses between 1 and 3 threads: an 8-core device gets 3, and a single-core one gets 1.
        int threads =
                RangesKt.coerceIn(
                        Runtime.getRuntime().availableProcessors(),
                                1,
                                3);
        OfflineTtsModelConfig model2 = new OfflineTtsModelConfig();
        model2.setVits(vits);
        model2.setNumThreads(threads);
        model2.setDebug(false);
        model2.setProvider("cpu");
        OfflineTtsConfig config = new OfflineTtsConfig();
        config.setModel(model2);
        config.setRuleFsts(ruleFstsStr);
        // 引擎创建失败（含原生库错误）时以错误结果返回。
        try {
            // Native failures, including a missing JNI library, surface here as Throwables and
            // become an error result.
            built = new OfflineTts(null, config);
        } catch (Throwable e) {
            String msg = e.getMessage();
            return new LoadOutcome(0,
                    0,
                    "离线语音引擎起不来：" + (msg != null ? msg : e.getClass().getSimpleName()),
                    false);
        }
        // If either query throws, its value stays 0. A zero speaker count is later stored as 1.
        int sr = 0, sc = 0;
        try {
            sr = built.sampleRate();
        } catch (Throwable ignored) {
        }
        try {
            sc = built.numSpeakers();
        } catch (Throwable ignored) {
        }
        // 采样率读不出来视为语音包损坏，释放引擎并报错。
        if (sr <= 0) {
            try {
                built.free();
            } catch (Throwable ignored) {
            }
            return new LoadOutcome(0, 0, "语音包损坏（采样率读不出来），请重新下载",
                    false);
        }

        OfflineTts old;
        synchronized (this) {
            // The swap happens under one lock, so readers see either the old engine with its pack
            // data or the new engine with its pack data, never a mix.
            old = engine;
            // A session of the old engine ends here, so it no longer counts as playing and resume
            // starts it again on the new one.
            if (old != null) playing = false;
            engine = built;
            TtsAudiobookPlayer.packId = packId;
            sampleRate = sr;
            speakerCount = sc <= 0 ? 1 : sc;
        }
        if (old != null) {
            // 换包：作废旧会话，并在后台释放旧引擎。
            generation.incrementAndGet();
            // The track is released rather than paused, because the new pack may use another
            // sample rate.
            releaseTrack();
            submitTask(new DodoTtsFreeTask(old, 0));
            abandonFocus();
            notifyListeners();
        }
        // speakerCount here is already normalized to at least 1, and sr is the rate just read.
        return new LoadOutcome(speakerCount, sr, null, true);
    }

    @Override
    public void resume() {
        OfflineTts tts;
        synchronized (this) {
            // Only a paused, non-empty audiobook can resume. A second resume while playing is
            // ignored.
            if (state != PlaybackMode.AUDIOBOOK ||
                    items.isEmpty() ||
                    playing) return;
            playing = true;
            tts = engine;
        }
        if (tts == null) return;
        // The index is left unchanged, so resuming replays the item that was interrupted from its
        // start.
        long gen = generation.incrementAndGet();
        notifyListeners();
        submitTask(new TtsNativeCall(tts, gen, 0));
    }

    @Override
    public void pause() {
        boolean paused = false;
        synchronized (this) {
            // Only an audiobook that is playing can be paused. A foreground read ignores pause.
            if (state == PlaybackMode.AUDIOBOOK) {
                if (playing) {
                    playing = false;
                    paused = true;
                }
            }
        }

        if (!paused) return;
        // Bumping the generation ends the loop at its next check. pauseTrack flushes queued
        // samples, so sound stops now rather than after the buffer drains.
        generation.incrementAndGet();
        pauseTrack();
        abandonFocus();
        notifyListeners();
    }

    /** 由听背服务调用：以服务的 Context 开始听背生成循环。 */
    @Override
    public void attachService(DodoAudiobookService service) {
        // Unlike resume, this does not check playing, so it starts a loop even when one flag was
        // already set.
        OfflineTts tts;
        synchronized (this) {
            if (state != PlaybackMode.AUDIOBOOK ||
                    items.isEmpty()) {
                return;
            }
            appContext = service.getApplicationContext();
            playing = true;
            tts = engine;
        }
        if (tts == null) return;
        long gen = generation.incrementAndGet();
        notifyListeners();
        submitTask(new TtsNativeCall(tts, gen, 3));
    }

    @Override
    public void next() {
        skip(1);
    }

    /**
     * The manager is taken and cleared under the lock, so concurrent callers abandon focus only
     * once. A null listener matches how runPlayback requested focus.
     */
    public void abandonFocus() {
        AudioManager am;
        synchronized (this) {
            am = audioManager;
            audioManager = null;
        }
        if (am == null) return;
        try {
            am.abandonAudioFocus(null);
        } catch (Throwable ignored) {
        }
    }

    /** 出错退出：清播放并记下错误信息。 */
    public void stopWithError(String message) {
        // Drops the playlist and records the message. runPlayback returns right after calling
        // this, so no generation bump is needed on that path.
        boolean active;
        synchronized (this) {
            state = PlaybackMode.IDLE;
            playing = false;
            items = CollectionsKt.emptyList();
            index = 0;
            error = message;
        }
        pauseTrack();
        abandonFocus();
        // Hands the bridge callback back to SpeechController only if this player still holds it.
        if (AudiobookBridge.activePlayer == this) {
            AudiobookBridge.activePlayer = null;
            DispatchingFunction1 fb = AudiobookBridge.playbackCallbacks;
            active = AudiobookBridge.activePlayer != null;
            SpeechController speech = SpeechController.INSTANCE;
            DispatchingFunction1 newCb = fb != null && !active ?
                    fb : null;
            synchronized (speech) {
                SpeechController.callback = newCb;
            }
            speech.postState();
            synchronized (INSTANCE) {
                listener = fb != null && active ?
                        fb : null;
            }
            INSTANCE.notifyListeners();
        }
        // Posts the error snapshot through whatever listener is left after the hand-back.
        notifyListeners();
    }

    @Override
    public void previous() {
        skip(-1);
    }

    @Override
    public void stop() {
        resetState();
    }

    /** 结束前台朗读（仅在前台朗读模式下生效）。 */
    public void stopForeground() {
        // Does nothing unless a foreground read is in progress, so it cannot end an audiobook.
        boolean was = false;
        synchronized (this) {
            if (state == PlaybackMode.FOREGROUND) {
                state = PlaybackMode.IDLE;
                playing = false;
                items = CollectionsKt.emptyList();
                index = 0;
                was = true;
            }
        }
        if (!was) return;
        generation.incrementAndGet();
        pauseTrack();
        abandonFocus();
        notifyListeners();
    }

    /** 听背跳到相对当前位置的卡片并重新开始生成。 */
    public void skip(int delta) {
        OfflineTts tts;
        synchronized (this) {
            if (state != PlaybackMode.AUDIOBOOK || items.isEmpty()) {
                return;
            }
            // The index is clamped to the list: stepping back from 0 stays at 0, and stepping
            // forward from the last item replays it.
            index = RangesKt.coerceIn(index + delta, 0, CollectionsKt.getLastIndex(items));
            // Skipping restarts playback even from a paused state.
            playing = true;
            tts = engine;
        }
        if (tts == null) return;
        long gen = generation.incrementAndGet();
        // Drops audio still buffered from the old item, so the new item is not heard after it.
        pauseTrack();
        notifyListeners();
        submitTask(new TtsNativeCall(tts, gen, 2));
    }

    // ---------------- Playback loop ----------------

    /** 在后台线程里逐条合成并播放；代次变了就退出。 */
    public void runPlayback(OfflineTts tts, long gen, boolean transientFocus) {
        // A queued task whose session was cancelled before it ran exits without touching focus or
        // the track.
        if (gen != generation.get()) return;
        try {
            Context context;
            synchronized (this) {
                context = appContext;
            }
            if (context != null) {
                Object svc = context.getSystemService(Context.AUDIO_SERVICE);
                AudioManager am = svc instanceof AudioManager ? (AudioManager) svc : null;
                if (am != null) {
                    int focusGain;
                    synchronized (this) {
                        audioManager = am;
                        // A transient, duckable focus request lets other audio continue at lower
                        // volume. Otherwise full focus is requested.
                        focusGain = transientFocus
                                ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
                                : AudioManager.AUDIOFOCUS_GAIN;
                    }
                    am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, focusGain);
                }
            }
        } catch (Throwable ignored) {
        }

        while (gen == generation.get()) {
            Triple<String, Integer, Float> request;
            synchronized (this) {
                // Text, speaker and speed are copied under the lock. Changes made during synthesis
                // apply from the next item.
                if (playing && index >= 0 && index < items.size()) {
                    request = new Triple<>(items.get(index), speakerId, speed);
                } else {
                    request = null;
                }
            }
            if (request == null) break;

            int rate;
            synchronized (this) {
                rate = sampleRate;
            }
            // 复用采样率相同的 AudioTrack，否则重建。
            boolean trackReady = false;
            if (rate > 0) {
                boolean reused = false;
                synchronized (this) {
                    AudioTrack current = track;
                    // A track is reused only at the same sample rate. A reused track that was
                    // paused or stopped is restarted, and a failure there is reported as not
                    // ready.
                    if (current != null && trackSampleRate == rate) {
                        reused = true;
                        try {
                            if (current.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                                current.play();
                            }
                            trackReady = true;
                        } catch (Throwable ignored) {
                            trackReady = false;
                        }
                    }
                }
                if (!reused) {
                    releaseTrack();
                    try {
                        // Negative error codes and zero from getMinBufferSize leave trackReady
                        // false, which reports the audio error below.
                        int minBufferSize = AudioTrack.getMinBufferSize(
                                rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_FLOAT);
                        if (minBufferSize > 0) {
                            AudioTrack created = new AudioTrack(
                                    new AudioAttributes.Builder()
                                            .setUsage(AudioAttributes.USAGE_MEDIA)
                                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                            .build(),
                                    new AudioFormat.Builder()
                                            .setEncoding(AudioFormat.ENCODING_PCM_FLOAT)
                                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                                            .setSampleRate(rate)
                                            .build(),
                                    minBufferSize * 2,
                                    AudioTrack.MODE_STREAM,
                                    AudioManager.AUDIO_SESSION_ID_GENERATE);
                            // A track that failed to initialize is released at once, so no native
                            // resources stay held.
                            if (created.getState() == AudioTrack.STATE_INITIALIZED) {
                                created.play();
                                synchronized (this) {
                                    track = created;
                                    trackSampleRate = rate;
                                    trackReady = true;
                                }
                            } else {
                                created.release();
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
            if (!trackReady) {
                stopWithError("这台手机的音频通道打不开，先用系统语音试试");
                return;
            }
            notifyListeners();

            Throwable failure;
            try {
                String text = request.getFirst();
                int sid = request.getSecond();
                float spd = request.getThird();
                DodoPcmCallback callback = new DodoPcmCallback(new DodoTtsHandle(gen));
                // Blocks until the whole text has been synthesized. The callback carries this
                // generation.
                tts.generateWithCallback(text, sid, spd, callback);
                failure = null;
            } catch (Throwable e) {
                failure = e;
            }
            if (failure != null) {
                String message = failure.getMessage();
                stopWithError("离线朗读出错了："
                        + (message == null ? failure.getClass().getSimpleName() : message));
                return;
            }
            // Checked before the index moves, so a cancelled loop never advances a playlist that a
            // newer session now owns.
            if (gen != generation.get()) return;

            boolean hasNext;
            synchronized (this) {
                // With 3 items, index 0 or 1 moves to the next item. At index 2 the loop stops and
                // playing becomes false.
                if (index < CollectionsKt.getLastIndex(items)) {
                    index++;
                    hasNext = true;
                } else {
                    playing = false;
                    hasNext = false;
                }
            }
            notifyListeners();
            if (!hasNext) break;

            long interval;
            synchronized (this) {
                interval = intervalMillis;
            }
            if (interval > 0L) {
                try {
                    // An interrupt restores the flag and returns without the end-of-session
                    // cleanup below.
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }

        // A cancelled session returns here and leaves cleanup to whoever cancelled it.
        if (gen != generation.get()) return;
        boolean wasForeground;
        synchronized (this) {
            // A finished foreground read goes back to IDLE. A finished audiobook keeps its items
            // and index, so the last state stays visible.
            wasForeground = state == PlaybackMode.FOREGROUND;
            if (wasForeground) {
                state = PlaybackMode.IDLE;
                items = CollectionsKt.emptyList();
                index = 0;
            }
            playing = false;
        }
        AudioTrack current;
        synchronized (this) {
            current = track;
        }
        if (current != null) {
            try {
                // In stream mode, stop lets already-written samples finish playing, unlike
                // pauseTrack, which flushes them.
                current.stop();
            } catch (Throwable ignored) {
            }
        }
        abandonFocus();
        // After a foreground read, the bridge callback returns to SpeechController if this player
        // still holds it.
        if (wasForeground && AudiobookBridge.activePlayer == this) {
            AudiobookBridge.activePlayer = null;
            DispatchingFunction1 fb = AudiobookBridge.playbackCallbacks;
            boolean active = AudiobookBridge.activePlayer != null;
            SpeechController speech = SpeechController.INSTANCE;
            DispatchingFunction1 speechCb = fb != null && !active ? fb : null;
            synchronized (speech) {
                SpeechController.callback = speechCb;
            }
            speech.postState();
            synchronized (INSTANCE) {
                listener = fb != null && active ? fb : null;
            }
            INSTANCE.notifyListeners();
        }
        notifyListeners();
    }

    /** 把当前状态快照投递到主线程的监听者。 */
    public void notifyListeners() {
        Function1 cb;
        synchronized (this) {
            // The listener is read under its own lock, and the snapshot is built under a second
            // one, so the posted state is consistent even if it races with later changes.
            cb = listener;
        }
        if (cb == null) return;
        PlaybackState snap;
        synchronized (this) {
            snap =
                    new PlaybackState(
                            state,
                            playing,
                            index,
                            items.size(),
                            title,
                            error);
        }
        mainHandler.post(new DispatchTask(cb, 14, snap));
    }

    /**
     * The mode is the enum name in lower case, and a null error is reported as "" so the map holds
     * no null values.
     */
    public Map<String, Object> getStatus() {
        synchronized (this) {
            return MapsKt.mapOf(
                    new Pair<>(
                                    "mode",
                                    state
                                            .name()
                                            .toLowerCase(Locale.ROOT)),
                            new Pair<>("playing", playing),
                            new Pair<>("index", index),
                            new Pair<>("count", items.size()),
                            new Pair<>("title", title),
                            new Pair<>("error", error != null ? (Object) error : ""));
        }
    }

    // ---------------- internals ----------------

    /** 整理待朗读文字，最多取 500 条。 */
    public static List<String> prepareTexts(List<String> texts) {
        // Each text is converted, then filtered, and at most 500 texts are kept. An empty result
        // makes both start methods fail.
        return SequencesKt.toList(
                SequencesKt.take(SequencesKt.filter(
                        SequencesKt.map(CollectionsKt.asSequence(texts),
                                new SwitchConverter(28)),
                        new SwitchConverter(29)),
                        500));
    }

    /**
     * Clearing trackSampleRate forces runPlayback to build a new track. The release runs outside
     * the lock, so the lock is not held during a native call.
     */
    public void releaseTrack() {
        AudioTrack t;
        synchronized (this) {
            t = track;
            track = null;
            trackSampleRate = 0;
        }
        if (t != null) {
            try {
                t.pause();
                t.flush();
                t.release();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Keeps the track and its sample rate for reuse, discarding only the samples already queued.
     */
    public void pauseTrack() {
        AudioTrack t;
        synchronized (this) {
            t = track;
        }
        if (t != null) {
            try {
                t.pause();
                t.flush();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * If the executor refuses the task, for example after shutdown, the player stops with an error
     * instead of waiting for a loop that will never run.
     */
    public void submitTask(Function0 runnable) {
        try {
            executor.execute(new TaskRunner(1, runnable));
        } catch (Throwable e) {
            stopWithError("离线朗读线程起不来");
        }
    }

    /**
     * A full stop for any mode. Bumping the generation ends the running loop, and the bridge
     * callback returns to SpeechController if this player held it.
     */
    public void resetState() {
        boolean active;
        synchronized (this) {
            state = PlaybackMode.IDLE;
            playing = false;
            items = CollectionsKt.emptyList();
            index = 0;
        }
        generation.incrementAndGet();
        pauseTrack();
        abandonFocus();
        if (AudiobookBridge.activePlayer == this) {
            AudiobookBridge.activePlayer = null;
            DispatchingFunction1 fb = AudiobookBridge.playbackCallbacks;
            active = AudiobookBridge.activePlayer != null;
            SpeechController speech = SpeechController.INSTANCE;
            DispatchingFunction1 newCb = fb != null && !active ?
                    fb : null;
            synchronized (speech) {
                SpeechController.callback = newCb;
            }
            speech.postState();
            synchronized (INSTANCE) {
                listener = fb != null && active ?
                        fb : null;
            }
            INSTANCE.notifyListeners();
        }
        notifyListeners();
    }

    /** 引擎释放。 */
    public void releaseEngine() {
        // Everything is cleared under one lock, so a start call made during the release sees no
        // engine and reports that the pack is not loaded.
        OfflineTts old;
        synchronized (this) {
            old = engine;
            engine = null;
            packId = "";
            sampleRate = 0;
            speakerCount = 0;
            state = PlaybackMode.IDLE;
            playing = false;
            items = CollectionsKt.emptyList();
            index = 0;
        }
        generation.incrementAndGet();
        releaseTrack();
        abandonFocus();
        if (old != null) {
            // Freed on the executor behind any running loop, so synthesis is never cut off by a
            // concurrent free.
            submitTask(new DodoTtsFreeTask(old, 1));
        }
        notifyListeners();
    }
}
