// Stand-in for a kotlin-reflect internal under the name the merged code uses; no job runs it
package declarations;

public interface Declaration {
    Declaration getContainingDeclaration();

    Object getVisibility();

    Annotations getAnnotations();

    Object getType();

    interface Annotations {
        boolean hasAnnotation(Object name);
    }
}
