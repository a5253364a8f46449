/*
 * No-op callbacks that only validate their argument array, with instances told apart by kind.
 */
package app.startup;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Every kind behaves the same: it requires a non-null argument array and returns Unit.INSTANCE. The kind
 * only tells instances apart.
 */
public final class UnitFunction implements Function1 {
    public final int kind;

    public UnitFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object args) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter((Object[]) args, "it");
                return Unit.INSTANCE;
            case 1:
                Intrinsics.checkNotNullParameter((Object[]) args, "it");
                return Unit.INSTANCE;
            case 2:
                Intrinsics.checkNotNullParameter((Object[]) args, "it");
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter((Object[]) args, "it");
                return Unit.INSTANCE;
        }
    }

    /**
     * The module argument is neither stored nor read; this constructor only fixes the kind at 2,
     * which behaves like every other kind.
     */
    public UnitFunction(K8.f_2 module) {
        this.kind = 2;
    }
}
