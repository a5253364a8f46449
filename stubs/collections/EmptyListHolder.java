// Kotlin's EmptyList and EmptySet under the names the tree uses.
package collections;

public final class EmptyListHolder {
    public static final java.util.List VALUE = kotlin.collections.CollectionsKt.emptyList();
}
