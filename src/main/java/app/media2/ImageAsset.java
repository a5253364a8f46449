/*
 * Wraps one MediaStoreImage row as a MediaAsset. Equality and hash come entirely from the wrapped
 * row, so two wrappers match exactly when their rows do.
 */
package app.media2;

import kotlin.jvm.internal.Intrinsics;

public final class ImageAsset implements MediaAsset {
    public final MediaStoreImage asset;

    public ImageAsset(MediaStoreImage mediaStoreImage) {
        this.asset = mediaStoreImage;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ImageAsset)) {
            return false;
        }
        ImageAsset imageAsset = (ImageAsset) obj;
        return Intrinsics.areEqual(this.asset, imageAsset.asset);
    }

    public final int hashCode() {
        // Calls asset.hashCode() directly, so hashing needs a non-null asset.
        return this.asset.hashCode();
    }

    public final String toString() {
        return "Image(asset=" + this.asset + ")";
    }
}
