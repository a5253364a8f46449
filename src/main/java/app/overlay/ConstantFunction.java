/*
 * Ignores its argument and reports one static flag as a Boolean: index 0 returns
 * ScreenshotWatchState.active, and every other index returns DodoRhythmService.running.
 */
package app.overlay;

import expo.modules.floatingoverlay.DodoRhythmService;

import kotlin.jvm.functions.Function1;

public final class ConstantFunction implements Function1 {

    public final int index;

    public ConstantFunction(int index) {
        this.index = index;
    }

    @Override
    public Object invoke(Object obj) {
        switch (this.index) {
            case 0: {
                ScreenshotWatchState watchState = ScreenshotWatchState.INSTANCE;
                return Boolean.valueOf(ScreenshotWatchState.active);
            }
            default:
                return Boolean.valueOf(DodoRhythmService.running);
        }
    }
}
