/*
 * Carries one playback report for the speech layer: the mode, whether it plays, position index out
 * of count, a title and an optional error. equals, hashCode and toString treat all six fields as
 * value data. Two snapshots with equal fields therefore compare equal and hash alike.
 */
package expo.modules.dodospeech;

import util.HashUtil;
import strings.FileNameBuilder;
import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable playback snapshot. mode and title are checked as non-null, while error may be null.
 */
public final class PlaybackState {
    public final int count;
    public final String error;
    public final int index;
    public final PlaybackMode mode;
    public final boolean playing;
    public final String title;

    /**
     * A null mode or title throws here; index and count are stored as given, with no range check.
     */
    public PlaybackState(PlaybackMode mode, boolean playing, int index, int count, String title, String error) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        Intrinsics.checkNotNullParameter(title, "title");
        this.mode = mode;
        this.playing = playing;
        this.index = index;
        this.count = count;
        this.title = title;
        this.error = error;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaybackState)) {
            return false;
        }
        PlaybackState other = (PlaybackState) obj;
        // Compares all six fields. hashCode mixes the same fields, so adding a field means
        // updating both methods.
        return this.mode == other.mode && this.playing == other.playing && this.index == other.index && this.count == other.count && Intrinsics.areEqual(this.title, other.title) && Intrinsics.areEqual(this.error, other.error);
    }

    @Override
    public final int hashCode() {
        // Starts from the mode's hash times 31, then folds in playing, index, count and title in
        // that order. An enum's hash is its identity hash, so the result differs between
        // processes.
        int playingHash = HashUtil.mixBoolean(this.mode.hashCode() * 31, 31, this.playing);
        int indexHash = HashUtil.mixInt(this.index, playingHash, 31);
        int result = HashUtil.mixString(HashUtil.mixInt(this.count, indexHash, 31), 31, this.title);
        // A null error adds 0 to the hash.
        return result + (error == null ? 0 : error.hashCode());
    }

    @Override
    public final String toString() {
        // Produces State(mode=..., playing=..., index=..., count=..., title=..., error=...), with
        // a null error printed as null.
        StringBuilder sb = new StringBuilder("State(mode=");
        sb.append(this.mode);
        sb.append(", playing=");
        sb.append(this.playing);
        sb.append(", index=");
        FileNameBuilder.appendFields(sb, this.index, ", count=", this.count, ", title=");
        return sb.append(this.title).append(", error=").append(this.error).append(")").toString();
    }
}
