// Kotlin's Intrinsics under the name the merged code uses.
package e9;

public final class Intrinsics { public static boolean areEqual(Object a, Object b) { return kotlin.jvm.internal.Intrinsics.areEqual(a, b); } }
