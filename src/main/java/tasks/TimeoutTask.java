/*
 * Ends a pending listVoices call when its timer fires. It passes an empty list to
 * DodoSpeechModule.resolveOnce together with the shared resolved flag, then shuts down the
 * TextToSpeech engine held in engineHolder. The holder and the flag are Kotlin Ref boxes shared
 * with the code that created this task.
 */
package tasks;

import android.speech.tts.TextToSpeech;

import expo.modules.dodospeech.DodoSpeechModule;
import expo.modules.kotlin.Promise;
import kotlin.jvm.internal.Ref;
import kotlin.collections.CollectionsKt;

/** listVoices' timeout: resolves an empty list unless the engine already answered, and shuts the temporary engine down. */
public final class TimeoutTask implements Runnable {
    public final Ref.ObjectRef engineHolder;
    public final DodoSpeechModule module;
    public final Promise promise;
    public final Ref.BooleanRef resolved;
    public final int kind;

    public TimeoutTask(Ref.ObjectRef engineHolder, DodoSpeechModule module, Promise promise, Ref.BooleanRef resolved, int kind) {
        this.engineHolder = engineHolder;
        this.module = module;
        this.promise = promise;
        this.resolved = resolved;
        this.kind = kind;
    }

    @Override
    public void run() {
        DodoSpeechModule.resolveOnce(module, promise, resolved, CollectionsKt.emptyList());
        // The engine may not have been stored in the holder yet, so a null element is skipped.
        TextToSpeech tts = (TextToSpeech) engineHolder.element;
        if (tts != null) {
            // The engine is shut down only after resolveOnce has been called with the empty list.
            tts.shutdown();
        }
    }
}
