// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package declarations;

public enum DeclarationKind {
    CLASS, INTERFACE, ANNOTATION_CLASS
}
