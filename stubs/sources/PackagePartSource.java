// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package sources;

public class PackagePartSource implements declarations.SourceInfo {
    public jvmnames.InternalClassName facadeName;
    public binary.KotlinClassRef knownClass;
    public naming.ClassLocator classLocator;

    public naming.ClassLocator getClassLocator() {
        return classLocator;
    }
}
