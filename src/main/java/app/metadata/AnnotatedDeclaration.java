/*
 * Declarations that expose all their annotations and look up one by a `T9.c_2` name.
 */
package app.metadata;

import java.util.Collection;

public interface AnnotatedDeclaration extends K9.c_2 {
    A9.e_2 findAnnotation(T9.c_2 name);

    Collection getAnnotations();
}
