// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package containers;

public class ClassContainer extends ProtoContainer {
    public kinds.ProtoClassKind kind;
    public naming.ClassLocator classLocator;
    public ClassContainer outerClass;
}
