/*
 * Joins five strings in order; a null argument appears as the text null, as Java concatenation
 * writes it.
 */
package outline;

/**
 * String-concatenation outline shared by the app's classes.
 */
public final class StringOutlines {
    private StringOutlines() {
    }

    public static String concat(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }
}
