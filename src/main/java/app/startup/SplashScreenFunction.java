/*
 * Callback whose `kind` picks its result. Kind 0 returns `Boolean.TRUE` for any non-null argument
 * array. Every other kind takes `SplashScreenOptions` from the first element and returns the
 * result of `y_2.m`. That call gets the module's app-context field `h`, a `D7.d_2` built with
 * those options, and 3.
 */
package app.startup;

import kotlin.jvm.internal.Intrinsics;

import expo.modules.splashscreen.SplashScreenOptions;

import kotlin.jvm.functions.Function1;

import ya.y_2;

public final class SplashScreenFunction implements Function1 {
    public final int kind;
    public final K8.f_2 module;

    public SplashScreenFunction(K8.f_2 module, int kind) {
        this.kind = kind;
        this.module = module;
    }

    @Override
    public final Object invoke(Object args) {
        K8.f_2 module = this.module;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter((Object[]) args, "it");
                return Boolean.TRUE;
            default:
                Object[] values = (Object[]) args;
                Intrinsics.checkNotNullParameter(values, "<destruct>");
                SplashScreenOptions splashScreenOptions = (SplashScreenOptions) values[0];
                return y_2.m(module.getAppContext().h, null, null, new D7.d_2(2, null, splashScreenOptions), 3);
        }
    }
}
