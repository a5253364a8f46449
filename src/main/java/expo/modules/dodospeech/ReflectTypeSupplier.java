/*
 * Lazily produces Kotlin KType values for a handful of types through shared constant instances, so
 * callers can pass a Function0 where a type is needed only on demand. Each invoke builds the type
 * through Reflection.typeOf according to kind.
 */
package expo.modules.dodospeech;

import java.util.List;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KTypeProjection;
import kotlin.jvm.functions.Function0;

/* Supplies a reflected type (double, int, String or List<String>), selected by kind. */
public final class ReflectTypeSupplier implements Function0 {
    /**
     * Ten constants map to only four distinct types: kinds 0, 4 and 8 give double, 1 and 9 int, 2,
     * 3 and 5 String, and 6 and 7 List<String>.
     */
    public static final ReflectTypeSupplier DOUBLE_TYPE = new ReflectTypeSupplier(0);
    public static final ReflectTypeSupplier INT_TYPE = new ReflectTypeSupplier(1);
    public static final ReflectTypeSupplier STRING_TYPE_A = new ReflectTypeSupplier(2);
    public static final ReflectTypeSupplier STRING_TYPE_B = new ReflectTypeSupplier(3);
    public static final ReflectTypeSupplier DOUBLE_TYPE_B = new ReflectTypeSupplier(4);
    public static final ReflectTypeSupplier STRING_TYPE_C = new ReflectTypeSupplier(5);
    public static final ReflectTypeSupplier STRING_LIST_TYPE_A = new ReflectTypeSupplier(6);
    public static final ReflectTypeSupplier STRING_LIST_TYPE_B = new ReflectTypeSupplier(7);
    public static final ReflectTypeSupplier DOUBLE_TYPE_C = new ReflectTypeSupplier(8);
    public static final ReflectTypeSupplier INT_TYPE_B = new ReflectTypeSupplier(9);
    /**
     * Fixed at construction; the switch in invoke is its only reader.
     */
    public final int kind;

    public ReflectTypeSupplier(int kind) {
        this.kind = kind;
    }

@Override
public final Object invoke() {
        switch (kind) {
            case 0: return Reflection.typeOf(Double.TYPE);
            case 1: return Reflection.typeOf(Integer.TYPE);
            case 2: return Reflection.typeOf(String.class);
            case 3: return Reflection.typeOf(String.class);
            case 4: return Reflection.typeOf(Double.TYPE);
            case 5: return Reflection.typeOf(String.class);
            case 6: {
                l9.x_2 projections = l9.x_2.c;
                // The invariant projection yields List<String> itself, not an out-projected or
                // star-projected list.
                return Reflection.typeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(String.class)));
            }
            case 7: {
                l9.x_2 projections = l9.x_2.c;
                return Reflection.typeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(String.class)));
            }
            case 8: return Reflection.typeOf(Double.TYPE);
            // Kind 9 and any kind without a case get the primitive int type.
            default: return Reflection.typeOf(Integer.TYPE);
        }
    }
}
