package app.keyboard;

import config.FeatureSwitches;

import e9.r_2;

public abstract class FeatureFlags {
    public static final boolean animationEnabled;

    static {
        // The returned value is not used.
        r_2.a.b(KeyboardComponent.class).l();
        // This is captured once, when the class loads. Later changes to the switch are not seen
        // here.
        animationEnabled = FeatureSwitches.animationEnabled;
    }
}
