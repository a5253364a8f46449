package app.overlay;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OwnerCallback implements Function0 {
    public final int kind;
    public final FloatingOverlayController module;

    public OwnerCallback(FloatingOverlayController module, int kind) {
        this.kind = kind;
        this.module = module;
    }

    /**
     * Every kind calls dismissScreenshotCard(true) and returns Unit.INSTANCE. Instances differ only by
     * kind, so the result is the same whichever is used.
     */
    @Override
    public final Object invoke() {
        Object unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                module.dismissScreenshotCard(true);
                return unit;
            case 1:
                module.dismissScreenshotCard(true);
                return unit;
            default:
                module.dismissScreenshotCard(true);
                return unit;
        }
    }
}
