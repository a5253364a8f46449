/*
 * Task wrapper that, when invoked, passes its stored engine and handle to
 * TtsAudiobookPlayer.runPlayback and returns Unit once that call returns.
 */
package expo.modules.dodospeech;

import com.k2fsa.sherpa.onnx.OfflineTts;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Runs the playback loop for the given engine and handle; only kind 1 passes true. */
public final class TtsNativeCall implements Function0 {
	public final int kind;
    public final OfflineTts tts;
	public final long handle;

public TtsNativeCall(
            final OfflineTts tts,
            final long handle,
            final int kind) {
        this.kind = kind;
		this.tts = tts;
		this.handle = handle;
	}

@Override
public final Object invoke() {
        int kind = this.kind;
		// Kinds 0, 2 and any kind without a case behave identically; what the flag changes is
		// decided inside runPlayback.
		switch (kind) {
			case 0:
				TtsAudiobookPlayer.INSTANCE.runPlayback(this.tts, this.handle, false);
				break;
			case 1:
				TtsAudiobookPlayer.INSTANCE.runPlayback(this.tts, this.handle, true);
				break;
			case 2:
				TtsAudiobookPlayer.INSTANCE.runPlayback(this.tts, this.handle, false);
				break;
			default:
				TtsAudiobookPlayer.INSTANCE.runPlayback(this.tts, this.handle, false);
				break;
		}
		return Unit.INSTANCE;
	}
}
