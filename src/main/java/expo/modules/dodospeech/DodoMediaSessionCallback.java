/*
 * Receives media-session transport events for one DodoAudiobookService and turns each into a
 * single call, keeping no state beyond the service reference.
 */
package expo.modules.dodospeech;

import android.media.session.MediaSession;

import bridge.AudiobookBridge;

/** Media session callbacks: play/pause/next/previous route into the registered
	* PlaybackCallbacks (or the default ones when none is registered); stop stops
	* the service's playback.
	*/
public final class DodoMediaSessionCallback extends MediaSession.Callback {
public final DodoAudiobookService service;

public DodoMediaSessionCallback(
			final DodoAudiobookService service) {
		this.service = service;
	}

@Override
public final void onPause() {
		// The static field is read once into a local, so the null check and the call see the same
		// player even if another thread swaps it in between.
		PlaybackCallbacks callbacks = AudiobookBridge.activePlayer;
		(callbacks == null ? MediaControlCallbacks.INSTANCE : callbacks).pause();
	}

@Override
public final void onPlay() {
		PlaybackCallbacks callbacks = AudiobookBridge.activePlayer;
		(callbacks == null ? MediaControlCallbacks.INSTANCE : callbacks).resume();
	}

@Override
public final void onSkipToNext() {
		PlaybackCallbacks callbacks = AudiobookBridge.activePlayer;
		(callbacks == null ? MediaControlCallbacks.INSTANCE : callbacks).next();
	}

@Override
public final void onSkipToPrevious() {
		PlaybackCallbacks callbacks = AudiobookBridge.activePlayer;
		(callbacks == null ? MediaControlCallbacks.INSTANCE : callbacks).previous();
	}

@Override
public final void onStop() {
		// Stop ignores the registered callbacks entirely and goes straight to the service.
		this.service.stopPlayback();
	}
}
