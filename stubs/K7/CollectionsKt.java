// Kotlin's createListBuilder/build under the name the merged code uses.
package K7;

public final class CollectionsKt { public static Q8.ListBuilder createListBuilder() { return new Q8.ListBuilder(); } public static java.util.List build(Q8.ListBuilder builder) { return builder; } }
