// Kotlin's ranges and class outlines under the name the merged code uses
package math;

public final class MathUtils {
    /** until: first up to but not including end. */
    public static ranges.IndexRange until(int first, int end) {
        return new ranges.IndexRange(first, end - 1);
    }

    public static kotlin.reflect.KClass<?> toKotlinClass(Class<?> cls) {
        return kotlin.jvm.JvmClassMappingKt.getKotlinClass(cls);
    }
}
