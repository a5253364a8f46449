// Kotlin's EmptySet under the name the tree uses.
package collections;

public final class EmptySetHolder {
    public static final java.util.Set VALUE = kotlin.collections.SetsKt.emptySet();
}
