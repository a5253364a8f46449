/*
 * Immutable value carrying an activity result's request code, result code and optional data
 * Intent. Equality, hashing and the text form all cover the same three fields, so equal payloads
 * always hash alike.
 */
package events;

import android.content.Intent;

import strings.FileNameBuilder;

import util.HashUtil;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityResultPayload {
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public ActivityResultPayload(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    /**
     * Equal only when both codes match and the intents are equal or both null, as
     * Intrinsics.areEqual treats two nulls as equal.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActivityResultPayload)) {
            return false;
        }
        ActivityResultPayload activityResultPayload = (ActivityResultPayload) obj;
        if (this.requestCode != activityResultPayload.requestCode) {
            return false;
        }
        if (this.resultCode != activityResultPayload.resultCode) {
            return false;
        }
        return Intrinsics.areEqual(this.data, activityResultPayload.data);
    }

    public final int hashCode() {
        // Seeds with the request code's hash times 31 and mixes in the result code through
        // HashUtil.mixInt before the intent's hash is added.
        int result = HashUtil.mixInt(this.resultCode, Integer.hashCode(this.requestCode) * 31, 31);
        // A null data intent contributes 0.
        return result + (data == null ? 0 : data.hashCode());
    }

    public final String toString() {
        StringBuilder builder = FileNameBuilder.startBuilder("OnActivityResultPayload(requestCode=", this.requestCode,
                ", resultCode=", this.resultCode, ", data=");
        // Appending the intent directly prints null when there is no data.
        builder.append(this.data);
        builder.append(")");
        return builder.toString();
    }
}
