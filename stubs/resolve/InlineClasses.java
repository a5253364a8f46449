// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package resolve;

public final class InlineClasses {
    /**
     * Always false here, whereas kotlin-reflect tests the declaration itself.
     */
    public static boolean isUnderlyingProperty(declarations.Declaration declaration) {
        return false;
    }
}
