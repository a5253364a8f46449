// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package sources;

public class ClassSource implements declarations.SourceInfo {
    public binary.KotlinClassRef knownClass;
}
