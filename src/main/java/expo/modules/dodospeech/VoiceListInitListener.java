/*
 * Answers a JS promise with the device's offline text-to-speech voices once a TextToSpeech engine
 * made just for this finishes starting. The engine sits in a Ref.ObjectRef because this listener
 * exists before the engine it listens to. A Ref.BooleanRef shared with the caller lets
 * DodoSpeechModule.resolveOnce settle the promise only once.
 */
package expo.modules.dodospeech;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import promises.PromiseHandle;

import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.sequences.SequencesKt;

public final class VoiceListInitListener implements TextToSpeech.OnInitListener {
    public final Ref.ObjectRef engineHolder;
    public final Ref.BooleanRef resolved;
    public final PromiseHandle promise;
    public final DodoSpeechModule module;

    public VoiceListInitListener(Ref.ObjectRef engineHolder, DodoSpeechModule module, PromiseHandle promise, Ref.BooleanRef resolved) {
        this.engineHolder = engineHolder;
        this.module = module;
        this.promise = promise;
        this.resolved = resolved;
    }

    @Override
    public final void onInit(final int status) {
        // Any status other than 0 (TextToSpeech.SUCCESS) resolves with an empty list.
        if (status != 0) {
            DodoSpeechModule.resolveOnce(module, promise, resolved, CollectionsKt.emptyList());
        }
        else {
            // A missing engine or a null voice set both end as an empty list, the same result as a
            // failed start.
            final TextToSpeech tts = (TextToSpeech) engineHolder.element;
            Set<Voice> voices;
            if (tts != null) {
                voices = tts.getVoices();
            } else {
                voices = null;
            }
            // resolveOnce checks the shared flag, so this result and the timeout cannot both
            // resolve the promise. Offline voices are keyed by language tag and then by name
            // before each is turned into an info map.
            DodoSpeechModule.resolveOnce(module, promise, resolved, SequencesKt.toList(SequencesKt.map(SequencesKt.sortedWith(SequencesKt.filter(CollectionsKt.asSequence((voices == null) ? SetsKt.emptySet() : voices), (Function1) TtsActionFunction.NOT_NETWORK_FILTER), ComparisonsKt.compareBy(new Function1[] { TtsActionFunction.VOICE_LANGUAGE_TAG, TtsActionFunction.VOICE_NAME })), (Function1) TtsActionFunction.VOICE_INFO)));
        }
        // The engine exists only to list voices, so it is shut down on every path, success or
        // failure.
        final TextToSpeech tts2 = (TextToSpeech) engineHolder.element;
        if (tts2 != null) {
            // toList has already collected every voice before resolveOnce ran, so shutting the
            // engine down cannot cut the listing short.
            tts2.shutdown();
        }
    }
}
