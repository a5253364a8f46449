/*
 * Wraps one MediaStoreVideo row as a MediaAsset. Equality and hash come entirely from the wrapped
 * row, so two wrappers match exactly when their rows do.
 */
package app.media2;

import kotlin.jvm.internal.Intrinsics;

public final class VideoAsset implements MediaAsset {
    public final MediaStoreVideo asset;

    public VideoAsset(MediaStoreVideo mediaStoreVideo) {
        this.asset = mediaStoreVideo;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoAsset)) {
            return false;
        }
        VideoAsset videoAsset = (VideoAsset) obj;
        return Intrinsics.areEqual(this.asset, videoAsset.asset);
    }

    public final int hashCode() {
        // Calls asset.hashCode() directly, so hashing needs a non-null asset.
        return this.asset.hashCode();
    }

    public final String toString() {
        return "Video(asset=" + this.asset + ")";
    }
}
