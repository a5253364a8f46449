// Kotlin's Unit under the name the merged code uses.
package app.core;

public final class Unit { public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE; }
