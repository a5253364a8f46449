/*
 * Supplies Kotlin KType values that describe argument types, with one shared instance per argument
 * slot. Each constant wraps an index from 0 to 29, and invoke switches on that index to build a
 * type with Reflection.typeOf. The result is the JsPromise class, the LoadRequest class, String,
 * primitive int, primitive double, or List<String>. invoke keeps no result, so each call asks
 * Reflection.typeOf again. Several indices produce the same type, and only the constant names tell
 * them apart.
 */
package expo.modules.dodospeech;

import java.util.List;

import reflect.TypeProjection;
import kotlin.reflect.KTypeProjection;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;

public final class ArgTypeSupplier implements Function0 {
    /**
     * Each constant fixes its index at class load, and its name states the type invoke yields for
     * it. For example, STRING_LIST_ARG_A holds 6, which reaches a List<String> branch, and
     * INT_ARG_A holds 4, which yields primitive int.
     */
    public static final ArgTypeSupplier PROMISE_ARG = new ArgTypeSupplier(0);
    public static final ArgTypeSupplier LOAD_REQUEST_ARG = new ArgTypeSupplier(1);
    public static final ArgTypeSupplier STRING_ARG_A = new ArgTypeSupplier(2);
    public static final ArgTypeSupplier STRING_ARG_B = new ArgTypeSupplier(3);
    public static final ArgTypeSupplier INT_ARG_A = new ArgTypeSupplier(4);
    public static final ArgTypeSupplier STRING_ARG_C = new ArgTypeSupplier(5);
    public static final ArgTypeSupplier STRING_LIST_ARG_A = new ArgTypeSupplier(6);
    public static final ArgTypeSupplier STRING_LIST_ARG_B = new ArgTypeSupplier(7);
    public static final ArgTypeSupplier DOUBLE_ARG_A = new ArgTypeSupplier(8);
    public static final ArgTypeSupplier INT_ARG_B = new ArgTypeSupplier(9);
    public static final ArgTypeSupplier INT_ARG_C = new ArgTypeSupplier(10);
    public static final ArgTypeSupplier STRING_ARG_D = new ArgTypeSupplier(11);
    public static final ArgTypeSupplier STRING_ARG_E = new ArgTypeSupplier(12);
    public static final ArgTypeSupplier DOUBLE_ARG_B = new ArgTypeSupplier(13);
    public static final ArgTypeSupplier INT_ARG_D = new ArgTypeSupplier(14);
    public static final ArgTypeSupplier STRING_LIST_ARG_C = new ArgTypeSupplier(15);
    public static final ArgTypeSupplier STRING_LIST_ARG_D = new ArgTypeSupplier(16);
    public static final ArgTypeSupplier DOUBLE_ARG_C = new ArgTypeSupplier(17);
    public static final ArgTypeSupplier INT_ARG_E = new ArgTypeSupplier(18);
    public static final ArgTypeSupplier PROMISE_ARG_B = new ArgTypeSupplier(19);
    public static final ArgTypeSupplier STRING_ARG_F = new ArgTypeSupplier(20);
    public static final ArgTypeSupplier STRING_ARG_G = new ArgTypeSupplier(21);
    public static final ArgTypeSupplier STRING_LIST_ARG_E = new ArgTypeSupplier(22);
    public static final ArgTypeSupplier STRING_ARG_H = new ArgTypeSupplier(23);
    public static final ArgTypeSupplier DOUBLE_ARG_D = new ArgTypeSupplier(24);
    public static final ArgTypeSupplier STRING_ARG_I = new ArgTypeSupplier(25);
    public static final ArgTypeSupplier STRING_ARG_J = new ArgTypeSupplier(26);
    public static final ArgTypeSupplier STRING_LIST_ARG_F = new ArgTypeSupplier(27);
    public static final ArgTypeSupplier STRING_ARG_K = new ArgTypeSupplier(28);
    public static final ArgTypeSupplier STRING_LIST_ARG_G = new ArgTypeSupplier(29);
    /**
     * Chooses the branch taken in invoke. It is final, so an instance always reports the same
     * type.
     */
    public final int caseIndex;

    /**
     * Any int is accepted here. Indices outside 0 to 28 are not checked and go to the default
     * branch in invoke.
     */
    public ArgTypeSupplier(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke() {
        // Each case returns a KType built afresh. Cases 0 and 19 both give JsPromise, and the
        // String, int, double and list cases repeat across many indices.
        switch (this.caseIndex) {
            case 0:
                return Reflection.typeOf(bridge.JsPromise.class);
            case 1:
                return Reflection.typeOf(DodoOfflineTtsModule.LoadRequest.class);
            case 2:
                return Reflection.typeOf(String.class);
            case 3:
                return Reflection.typeOf(String.class);
            case 4:
                // Integer.TYPE is the primitive int class rather than Integer.class.
                return Reflection.typeOf(Integer.TYPE);
            case 5:
                return Reflection.typeOf(String.class);
            case 6: {
                TypeProjection companion = TypeProjection.companion;
                // List<String> is built from List.class plus one type argument. The invariant
                // projection means exactly String, with neither out nor in variance, so List<out
                // String> would be a different type.
                return Reflection.typeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(String.class)));
            }
            case 7: {
                TypeProjection companion = TypeProjection.companion;
                return Reflection.typeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(String.class)));
            }
            case 8:
                // Double.TYPE is the primitive double class, in the same way the int cases use
                // Integer.TYPE.
                return Reflection.typeOf(Double.TYPE);
            case 9:
                return Reflection.typeOf(Integer.TYPE);
            case 10:
                return Reflection.typeOf(Integer.TYPE);
            case 11:
                return Reflection.typeOf(String.class);
            case 12:
                return Reflection.typeOf(String.class);
            case 13:
                return Reflection.typeOf(Double.TYPE);
            case 14:
                return Reflection.typeOf(Integer.TYPE);
            case 15: {
                TypeProjection companion = TypeProjection.companion;
                return Reflection.typeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(String.class)));
            }
            case 16: {
                TypeProjection companion = TypeProjection.companion;
                return Reflection.typeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(String.class)));
            }
            case 17:
                return Reflection.typeOf(Double.TYPE);
            case 18:
                return Reflection.typeOf(Integer.TYPE);
            case 19:
                return Reflection.typeOf(bridge.JsPromise.class);
            case 20:
                return Reflection.typeOf(String.class);
            case 21:
                return Reflection.typeOf(String.class);
            case 22: {
                TypeProjection companion = TypeProjection.companion;
                return Reflection.typeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(String.class)));
            }
            case 23:
                return Reflection.typeOf(String.class);
            case 24:
                return Reflection.typeOf(Double.TYPE);
            case 25:
                return Reflection.typeOf(String.class);
            case 26:
                return Reflection.typeOf(String.class);
            case 27: {
                TypeProjection companion = TypeProjection.companion;
                return Reflection.typeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(String.class)));
            }
            case 28:
                return Reflection.typeOf(String.class);
            // The default branch serves index 29, which STRING_LIST_ARG_G uses, and also any index
            // beyond the listed cases. It always yields List<String>.
            default: {
                TypeProjection companion = TypeProjection.companion;
                return Reflection.typeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(String.class)));
            }
        }
    }
}
