// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package properties;

public final class SignatureMapper {
    public static final naming.ClassLocator DEFAULT_CLASS = null;

    /**
     * Always throws here, whereas kotlin-reflect's mapping returns the property's JVM signature.
     */
    public static signatures.PropertySignature mapPropertySignature(declarations.Declaration descriptor) {
        throw new UnsupportedOperationException("kotlin-reflect internals are not part of this build");
    }
}
