/*
 * Shared string-joining helpers. One concatenates three strings, one starts a StringBuilder from
 * five mixed string and int parts, and one appends four more parts to an existing builder.
 */
package strings;

/**
 * String-building outlines shared by the app's classes.
 */
public final class FileNameBuilder {
    private FileNameBuilder() {
    }

    public static String build(String a, String b, String c) {
        return a + b + c;
    }

    public static StringBuilder startBuilder(String a, int b, String c, int d, String e) {
        // new StringBuilder(String) throws NullPointerException when a is null, while the append
        // calls below write null as text.
        StringBuilder builder = new StringBuilder(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
        builder.append(e);
        return builder;
    }

    /**
     * Appends in place and returns nothing; the caller finishes the builder with toString.
     */
    public static void appendFields(StringBuilder builder, int a, String b, int c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }
}
