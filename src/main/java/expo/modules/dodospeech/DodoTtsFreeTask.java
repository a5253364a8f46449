/*
 * Deferred task that releases one OfflineTts instance when invoked and returns Unit.
 */
package expo.modules.dodospeech;

import com.k2fsa.sherpa.onnx.OfflineTts;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/* Frees the engine, ignoring any failure. */
public final class DodoTtsFreeTask implements Function0 {
	public final int kind;
	public final OfflineTts tts;

public DodoTtsFreeTask(
		final OfflineTts tts,
		final int kind) {
		this.kind = kind;
		this.tts = tts;
	}

@Override
public final Object invoke() {
		// Both branches perform the same release, so kind does not change the behaviour.
		switch (this.kind) {
			case 0: {
				OfflineTts tts = this.tts;
				try {
					// Throwable is caught so a failed release never reaches the caller.
					tts.free();
				} catch (Throwable e) {
				}
				return Unit.INSTANCE;
			}
			default: {
				try {
					tts.free();
				} catch (Throwable e) {
				}
				return Unit.INSTANCE;
			}
		}
	}
}
