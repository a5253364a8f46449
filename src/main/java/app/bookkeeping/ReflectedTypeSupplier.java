/*
 * Supplies a Kotlin KType on demand: index 0 yields the type for Boolean.TYPE and every other
 * index yields String. The two shared instances cover both cases.
 */
package app.bookkeeping;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;

public final class ReflectedTypeSupplier implements Function0 {
    public static final ReflectedTypeSupplier BOOLEAN_TYPE = new ReflectedTypeSupplier(0);
    public static final ReflectedTypeSupplier STRING_TYPE = new ReflectedTypeSupplier(1);
    public final int typeIndex;

    public ReflectedTypeSupplier(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    @Override
    public final Object invoke() {
        switch (this.typeIndex) {
            case 0:
                return Reflection.typeOf(Boolean.TYPE);
            default:
                return Reflection.typeOf(String.class);
        }
    }
}
