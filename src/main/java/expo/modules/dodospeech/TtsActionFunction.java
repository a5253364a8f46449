/*
 * Provides function objects, selected by a kind number, that serve as small mapping and filtering
 * steps and as entry points to the two playback singletons. Kinds 0 to 9 are preallocated
 * constants: voice filters and mappers, plus three trim mappers and three non-blank filters. The
 * trim mappers all behave the same, with a 900-character cut, for the foreground, audiobook body
 * and chunk lists. Kinds 10 to 18 call TtsAudiobookPlayer and catch any Throwable the player
 * throws. Kinds 19 to 23 drive SpeechController, and any other kind returns a status snapshot of
 * SpeechController.
 */
package expo.modules.dodospeech;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import core.UnitValue;
import promises.PromiseHandle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.collections.IntIterator;
import kotlin.text.StringsKt;

public final class TtsActionFunction implements Function1 {
    public static final TtsActionFunction NOT_NETWORK_FILTER = new TtsActionFunction(0);
    public static final TtsActionFunction VOICE_LANGUAGE_TAG = new TtsActionFunction(1);
    public static final TtsActionFunction VOICE_NAME = new TtsActionFunction(2);
    public static final TtsActionFunction VOICE_INFO = new TtsActionFunction(3);
    public static final TtsActionFunction TEXT_TRIM_900 = new TtsActionFunction(4);
    public static final TtsActionFunction NON_BLANK_TEXT = new TtsActionFunction(5);
    public static final TtsActionFunction TEXT_TRIM_BODY = new TtsActionFunction(6);
    public static final TtsActionFunction NON_BLANK_BODY = new TtsActionFunction(7);
    public static final TtsActionFunction TEXT_TRIM_CHUNK = new TtsActionFunction(8);
    public static final TtsActionFunction NON_BLANK_CHUNK = new TtsActionFunction(9);
    /**
     * Branch selector. No constant exists for kinds 10 and up; those come from the constructors.
     */
    public final int kind;

    public TtsActionFunction(final int kind) {
        this.kind = kind;
    }

    /**
     * o is a Voice for kinds 0 to 3, a String for 4 to 9 and an Object[] holding a promise for 10;
     * the remaining kinds ignore it.
     */
    @Override
    public final Object invoke(final Object o) {
        switch (this.kind) {
            case 0: {
                // Keeps only voices that work without a network connection.
                return !((Voice)o).isNetworkConnectionRequired();
            }
            case 1: {
                return ((Voice)o).getLocale().toLanguageTag();
            }
            case 2: {
                return ((Voice)o).getName();
            }
            case 3: {
                // displayName is the locale name rendered in Simplified Chinese, and
                // networkRequired is reported as false for every voice.
                return MapsKt.mapOf(new Pair[] { new Pair("name", ((Voice)o).getName()), new Pair("language", ((Voice)o).getLocale().toLanguageTag()), new Pair("displayName", ((Voice)o).getLocale().getDisplayName(Locale.SIMPLIFIED_CHINESE)), new Pair("networkRequired", Boolean.FALSE) });
            }
            case 4: {
                // Trims and keeps the first 900 characters, so a 1000-character paragraph loses
                // its last 100. Kinds 6 and 8 do the same.
                return StringsKt.take(StringsKt.trim((String)o).toString(), 900);
            }
            case 5: {
                // Filter applied after the trim; kinds 7 and 9 perform the same test.
                return !StringsKt.isBlank((String)o);
            }
            case 6: {
                return StringsKt.take(StringsKt.trim((String)o).toString(), 900);
            }
            case 7: {
                return !StringsKt.isBlank((String)o);
            }
            case 8: {
                return StringsKt.take(StringsKt.trim((String)o).toString(), 900);
            }
            case 9: {
                return !StringsKt.isBlank((String)o);
            }
            case 10: {
                // Lists one voice entry per speaker of the loaded offline pack.
                final Object[] args = (Object[])o;
                // Resolves through the promise and returns Unit.
                final PromiseHandle promise = (PromiseHandle)args[0];
                Object voices = CollectionsKt.emptyList();
                try {
                    final TtsAudiobookPlayer instance = TtsAudiobookPlayer.INSTANCE;
                    String packId;
                    // packId and speakerCount are read under two separate locks on the player.
                    synchronized (instance) {
                        packId = TtsAudiobookPlayer.packId;
                    }
                    // A blank packId means no loaded pack and yields the empty list.
                    if (!StringsKt.isBlank(packId)) {
                        int speakerCount;
                        synchronized (instance) {
                            speakerCount = TtsAudiobookPlayer.speakerCount;
                        }
                        // A count below 1 is treated as one speaker.
                        if (speakerCount < 1) {
                            speakerCount = 1;
                        }
                        final IntRange range = RangesKt.until(0, speakerCount);
                        final ArrayList list = new ArrayList<Object>(CollectionsKt.collectionSizeOrDefault(range, 10));
                        final IntIterator iterator = range.iterator();
                        while (iterator.hasNext()) {
                            final int nextInt = iterator.nextInt();
                            // Each id is packId, '#' and the zero-based speaker index. For packId
                            // "p" with 3 speakers the ids are p#0, p#1 and p#2, and the labels
                            // carry numbers 1 to 3; a single speaker gets the unnumbered label.
                            list.add(MapsKt.mapOf(new Pair[] { new Pair("id", packId + '#' + nextInt), new Pair("language", "zh-CN"), new Pair("displayName", (speakerCount <= 1) ? "\u6735\u6735\u79bb\u7ebf\u8bed\u97f3" : ("\u6735\u6735\u79bb\u7ebf\u8bed\u97f3 \u00b7 \u97f3\u8272 " + (nextInt + 1))), new Pair("networkRequired", Boolean.FALSE) }));
                        }
                        voices = list;
                    }
                }
                catch (Throwable t) {}
                // The promise resolves even after a caught failure, with the empty list whenever
                // the full list was not built.
                promise.resolve((Collection)(List)voices);
                return UnitValue.INSTANCE;
            }
            case 11: {
                try {
                    // Steps back one item; kind 18 steps forward.
                    TtsAudiobookPlayer.INSTANCE.skip(-1);
                }
                catch (Throwable t) {}
                return null;
            }
            case 12: {
                String packId = "";
                try {
                    synchronized (TtsAudiobookPlayer.INSTANCE) {
                        packId = TtsAudiobookPlayer.packId;
                    }
                }
                catch (Throwable t) {}
                // Falls back to the empty string when reading the pack id fails.
                return packId;
            }
            case 13: {
                try {
                    return TtsAudiobookPlayer.INSTANCE.getStatus();
                }
                catch (Throwable t) {}
                // Falls back to the module's idle snapshot when the player cannot report status.
                return DodoOfflineTtsModule.IDLE_SNAPSHOT;
            }
            case 14: {
                try {
                    TtsAudiobookPlayer.INSTANCE.releaseEngine();
                }
                catch (Throwable t) {}
                return null;
            }
            case 15: {
                try {
                    TtsAudiobookPlayer.INSTANCE.stopForeground();
                }
                catch (Throwable t) {}
                return null;
            }
            case 16: {
                try {
                    TtsAudiobookPlayer.INSTANCE.resume();
                }
                catch (Throwable t) {}
                return null;
            }
            case 17: {
                try {
                    TtsAudiobookPlayer.INSTANCE.pause();
                }
                catch (Throwable t) {}
                return null;
            }
            case 18: {
                try {
                    TtsAudiobookPlayer.INSTANCE.skip(1);
                }
                catch (Throwable t) {}
                return null;
            }
            case 19: {
                final SpeechController instance = SpeechController.INSTANCE;
                boolean b2;
                // Acts only on foreground speech; audiobook or idle state is left as it is.
                synchronized (instance) {
                    b2 = false;
                    if (SpeechController.state == PlaybackMode.FOREGROUND) {
                        SpeechController.state = PlaybackMode.IDLE;
                        SpeechController.playing = false;
                        SpeechController.languages = SpeechController.texts = CollectionsKt.emptyList();
                        SpeechController.advanceDelay = 0L;
                        SpeechController.pendingUtterance = null;
                        // Queued pending actions are dropped along with the sequence, all under
                        // the lock.
                        SpeechController.pendingActions.clear();
                        b2 = true;
                    }
                }
                if (b2) {
                    // The engine stop, audio focus release and state broadcast happen after the
                    // lock is released, and only when foreground playback was actually cleared.
                    final TextToSpeech tts = SpeechController.tts;
                    if (tts != null) {
                        tts.stop();
                    }
                    SpeechController.abandonAudioFocus();
                    instance.postState();
                }
                return null;
            }
            case 20: {
                // Kinds 20 to 23 delegate directly to SpeechController.
                SpeechController.INSTANCE.stopAudiobook();
                return null;
            }
            case 21: {
                SpeechController.INSTANCE.resume();
                return null;
            }
            case 22: {
                SpeechController.INSTANCE.nextSegment();
                return null;
            }
            case 23: {
                SpeechController.INSTANCE.prevSegment();
                return null;
            }
            default: {
                final Map map;
                // All fields are read under one lock, so the snapshot is consistent. The mode is
                // the enum name in lower case, so FOREGROUND becomes "foreground", and a null
                // message, engine package or code becomes an empty string.
                synchronized (SpeechController.INSTANCE) {
                    final String statusMessage = SpeechController.statusMessage;
                    final String enginePackage = SpeechController.enginePackage;
                    final String statusCode = SpeechController.statusCode;
                    map = MapsKt.mapOf(new Pair[] { new Pair("mode", SpeechController.state.name().toLowerCase(Locale.ROOT)), new Pair("playing", SpeechController.playing), new Pair("index", SpeechController.sequenceIndex), new Pair("count", SpeechController.texts.size()), new Pair("title", SpeechController.title), new Pair("error", statusMessage == null ? "" : statusMessage), new Pair("engineCount", SpeechController.engineInitAttempts), new Pair("activeEngine", enginePackage == null ? "" : enginePackage), new Pair("errorCode", statusCode == null ? "" : statusCode) });
                }
                return map;
            }
        }
    }

    /**
     * Accepts a module but stores only the kind.
     */
    public TtsActionFunction(final DodoOfflineTtsModule module, final int kind) {
        this.kind = kind;
    }
}
