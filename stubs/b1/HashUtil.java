// Kotlin's data-class hash outline under the name the merged code uses.
package b1;

public final class HashUtil { public static int combine(int value, int hash, int factor) { return hash * factor + value; } }
