// Stand-in for kotlin-reflect's KotlinReflectionInternalError under the name the merged code uses.
package reflect;

public class ReflectionError extends Error {
    public ReflectionError(String message, int kind) {
        super(message);
    }
}
