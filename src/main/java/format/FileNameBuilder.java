package format;

/**
 * String-concatenation outline shared by the app's classes.
 */
public final class FileNameBuilder {
    private FileNameBuilder() {
    }

    public static String build(String a, String b, String c) {
        return a + b + c;
    }
}
