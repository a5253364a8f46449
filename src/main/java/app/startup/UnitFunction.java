package app.startup;

import O8.q_2;

import e9.h_2;

import kotlin.jvm.functions.Function1;

/**
 * Every kind behaves the same: it requires a non-null argument array and returns q_2.a. The kind
 * only tells instances apart.
 */
public final class UnitFunction implements Function1 {
    public final int kind;

    public UnitFunction(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object args) {
        switch (this.kind) {
            case 0:
                h_2.f((Object[]) args, "it");
                return q_2.a;
            case 1:
                h_2.f((Object[]) args, "it");
                return q_2.a;
            case 2:
                h_2.f((Object[]) args, "it");
                return q_2.a;
            default:
                h_2.f((Object[]) args, "it");
                return q_2.a;
        }
    }

    /**
     * The module is ignored here, and this constructor always sets kind 2.
     */
    public UnitFunction(K8.f_2 module) {
        this.kind = 2;
    }
}
