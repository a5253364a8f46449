/*
 * Zero-argument callback that returns the reflected type of `SplashScreenOptions` for kind 0. Any
 * other kind unregisters the shared marker listener and returns `Unit`.
 */
package app.startup;

import com.facebook.react.bridge.ReactMarker;

import expo.modules.splashscreen.SplashScreenOptions;
import kotlin.Unit;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;

public final class ThunkFunction implements Function0 {
    /**
     * The shared instance is kind 0, the type-returning variant; the listener-removing behaviour
     * needs a separately constructed instance.
     */
    public static final ThunkFunction instance = new ThunkFunction(0);
    public final int kind;

    public ThunkFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Reflection.typeOf(SplashScreenOptions.class);
            default:
                ReactMarker.removeListener(ReactMarkers.logListener);
                return Unit.INSTANCE;
        }
    }
}
