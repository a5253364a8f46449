// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package shared;

public final class SharedUtils {
    /**
     * Gives null even where kotlin-reflect's lookup would find the class.
     */
    public static binary.KotlinClassRef findClass(finder.ClassFinder finder, naming.ClassLocator locator, metadata.VersionInfo version) {
        return null;
    }

    public static void check(boolean value) {
        if (!value) {
            throw new IllegalStateException("Check failed.");
        }
    }
}
