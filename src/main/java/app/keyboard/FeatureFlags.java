/*
 * Copies FeatureSwitches.animationEnabled into a constant once, when this class is first
 * initialized, so later reads see that snapshot.
 */
package app.keyboard;

import config.FeatureSwitches;
import kotlin.jvm.internal.Reflection;


public abstract class FeatureFlags {
    public static final boolean animationEnabled;

    static {
        // The returned value is not used.
        Reflection.getOrCreateKotlinClass(KeyboardComponent.class).getSimpleName();
        animationEnabled = FeatureSwitches.animationEnabled;
    }
}
