// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package kinds;

public enum ProtoClassKind {
    CLASS, INTERFACE, ENUM_CLASS, ANNOTATION_CLASS, COMPANION_OBJECT
}
