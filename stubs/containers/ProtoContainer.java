// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package containers;

public class ProtoContainer {
    public declarations.SourceInfo source;
}
