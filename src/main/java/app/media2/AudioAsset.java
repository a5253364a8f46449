/*
 * Wraps one MediaStoreAudio row as a MediaAsset. Equality and hash come entirely from the wrapped
 * row, so two wrappers match exactly when their rows do.
 */
package app.media2;

import kotlin.jvm.internal.Intrinsics;

public final class AudioAsset implements MediaAsset {
    public final MediaStoreAudio asset;

    public AudioAsset(MediaStoreAudio mediaStoreAudio) {
        this.asset = mediaStoreAudio;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AudioAsset)) {
            return false;
        }
        AudioAsset audioAsset = (AudioAsset) obj;
        return Intrinsics.areEqual(this.asset, audioAsset.asset);
    }

    public final int hashCode() {
        // Calls asset.hashCode() directly, so hashing needs a non-null asset.
        return this.asset.hashCode();
    }

    public final String toString() {
        return "Audio(asset=" + this.asset + ")";
    }
}
