/*
 * Two string helpers. One hands five parts to HashUtil.startBuilder and returns that builder
 * unfinished; the other joins two strings.
 */
package strings;

/**
 * String-concatenation outlines shared by the app's classes.
 */
public final class StringConcat {
    private StringConcat() {
    }

    /** A builder holding the five parts in order, for the caller to finish. */
    public static StringBuilder builderOf(String a, String b, String c, String d, String e) {
        return util.HashUtil.startBuilder(a, b, c, d, e);
    }

    public static String concat(String a, String b) {
        return a + b;
    }
}
