// Kotlin's ListBuilder under the name the merged code uses.
package Q8;

public final class ListBuilder extends java.util.ArrayList<Object> {}
