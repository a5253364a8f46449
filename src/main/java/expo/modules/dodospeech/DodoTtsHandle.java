package expo.modules.dodospeech;

/** Opaque identity for the loaded TTS handle. Carries nothing but the generation
* so the native pcm callback can check "is the handle I was bound to still the
* current load". An unload→load between the bind and a callback makes them
* disagree, so stale audio is dropped rather than writing into the wrong track.
*/
public final class DodoTtsHandle {
	/**
	 * Fixed at construction, so one handle matches exactly one generation value.
	 */
	public final long handle;

public DodoTtsHandle(
		final long handle
		)
		{
		this.handle = handle;
	}
}
