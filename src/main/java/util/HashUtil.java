/*
 * Static helpers for hashCode and toString code. Each mix method folds one field's hash into a
 * running value, and the builder methods assemble a string part by part.
 */
package util;

/**
 * Hash and string-building outlines shared by the app's value classes. The hash steps fold one
 * field into a running hash: (hash + the field's hash) * multiplier.
 */
public final class HashUtil {
    private HashUtil() {
    }

    public static int mixString(int hash, int multiplier, String value) {
        // A null string adds 0, so mixString(1, 31, null) = 31. Overflow wraps silently, as with
        // all int arithmetic.
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /**
     * The value comes first here, unlike the other mix methods. Integer.hashCode(v) is v itself,
     * so mixInt(5, 1, 31) = (1 + 5) * 31 = 186.
     */
    public static int mixInt(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    public static int mixBoolean(int hash, int multiplier, boolean value) {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so mixBoolean(0, 31, true) =
        // 38161.
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    /** A builder holding the five parts in order, for the caller to finish. */
    public static StringBuilder startBuilder(String a, String b, String c, String d, String e) {
        StringBuilder builder = new StringBuilder();
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
        builder.append(e);
        return builder;
    }

    /** Appends the last field and the closing text, and finishes the builder. */
    public static String appendTail(StringBuilder builder, int value, String tail) {
        // The int is appended as decimal text before the tail, and the builder is turned into the
        // finished string.
        builder.append(value);
        builder.append(tail);
        return builder.toString();
    }

    /** a, then the separator, then b. */
    public static String joinWithSeparator(String a, String separator, String b) {
        // A null part appears as the text null.
        return a + separator + b;
    }

    /** Appends the four parts in order. */
    public static void appendAll(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }
}
