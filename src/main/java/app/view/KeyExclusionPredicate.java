/*
 * Tests whether a string, or a map entry's key, is absent from the owner's keys collection.
 */
package app.view;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class KeyExclusionPredicate {
    public final int mode;
    public final KeyOwner owner;

    public KeyExclusionPredicate(KeyOwner keyOwner, int mode) {
        this.mode = mode;
        this.owner = keyOwner;
    }

    /**
     * Mode 0 takes the object as a String and any other mode as a Map.Entry tested by its key. For
     * example, with owner keys {"a"}, "a" gives false and "b" gives true.
     */
    public final boolean isNotListed(Object obj) {
        boolean contains;
        switch (this.mode) {
            case 0:
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "it");
                contains = this.owner.keys.contains(str);
                break;
            default:
                Map.Entry entry = (Map.Entry) obj;
                Intrinsics.checkNotNullParameter(entry, "it");
                contains = this.owner.keys.contains(entry.getKey());
                break;
        }
        return !contains;
    }
}
