// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package declarations;

public final class Visibilities {
    /**
     * A plain string here, unlike kotlin-reflect, where it is a visibility object.
     */
    public static final Object INTERNAL = "internal";
}
