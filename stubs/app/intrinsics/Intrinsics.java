// Kotlin's Intrinsics under the name the merged code uses.
package app.intrinsics;

public final class Intrinsics { public static void checkNotNullParameter(Object value, String name) { kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name); } }
