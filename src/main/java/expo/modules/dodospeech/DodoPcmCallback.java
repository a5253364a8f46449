/*
 * Callback handed PCM blocks for playback: it checks its bound generation against the player's
 * current one, fetches the track under the player's lock, then writes the block in full with
 * blocking writes.
 */
package expo.modules.dodospeech;

import android.media.AudioTrack;

import kotlin.jvm.functions.Function1;

/** Forwards PCM samples to the current audio track; returns 1 when all samples were written, else 0. */
final class DodoPcmCallback implements Function1<float[], Integer> {
public final DodoTtsHandle handle;

public DodoPcmCallback(
		final DodoTtsHandle handle
    )
    {
		this.handle = handle;
    }

@Override
public Integer invoke(
	final float[] pcm
    )
    {
		try {
			int result;
			done: {
				// Samples from a stale load are dropped.
				if (this.handle.handle == TtsAudiobookPlayer.generation.get()) {
					TtsAudiobookPlayer player = TtsAudiobookPlayer.INSTANCE;
					AudioTrack track;
					// Only the track reference is read under the player's lock; the blocking
					// writes below run outside it.
					synchronized (player) {
						track = TtsAudiobookPlayer.track;
					}
					if (track != null) {
						int offset = 0;
						try {
							while (true) {
								if (offset >= pcm.length) {
									result = 1;
									break done;
								}
								// A blocking write may accept part of the block, so offset
								// advances until all is written: 4800 samples taken as 3000 then
								// 1800 reach offset 4800 and return 1.
								int written = track.write(pcm, offset, pcm.length - offset, AudioTrack.WRITE_BLOCKING);
								// Zero or a negative error code ends the loop and the result falls
								// to 0, as do a missing track and any exception.
								if (written <= 0) {
									break;
								}
								offset += written;
							}
						} catch (Throwable e) {
						}
					}
				}
				result = 0;
			}
			return result;
		} catch (Throwable e) {
			return 0;
		}
    }
}
