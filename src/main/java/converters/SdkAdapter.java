/*
 * Picks a Strategy once per instance from the running SDK level and exposes it through the public
 * adapter field, so every caller of one instance reads the same fixed choice.
 */
package converters;

import strategies.Api34Strategies;
import strategies.LegacyStrategies;
import strategies.Strategy;


import android.os.Build;
import kotlin.collections.ArraysKt;

public final class SdkAdapter implements PlatformAdapter {
    /**
     * Set only in the constructor and never reassigned.
     */
    public final Strategy adapter;

    public SdkAdapter() {
        // API 34 and newer get their own strategy
        adapter = Build.VERSION.SDK_INT >= 34 ?
                Api34Strategies.INSTANCE :
                LegacyStrategies.INSTANCE;
        ArraysKt.toList(new Integer[]{1, 2, 4, 8, 16, 32, 64, 128});
    }

}
