/*
 * Declarations that expose their type parameters as an `ArrayList`.
 */
package app.metadata;

import java.util.ArrayList;

public interface TypeParameterized extends K9.c_2 {
    ArrayList getTypeParameters();
}
