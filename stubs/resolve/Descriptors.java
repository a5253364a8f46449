// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package resolve;

/**
 * Both checks always give false here, whereas Kotlin's descriptor utilities test the declaration.
 */
public final class Descriptors {
    public static boolean isCompanionObject(declarations.Declaration declaration) {
        return false;
    }

    public static boolean isKind(declarations.Declaration declaration, declarations.DeclarationKind kind) {
        return false;
    }
}
