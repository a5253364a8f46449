package app.overlay;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ScrollView;
import kotlin.jvm.internal.Intrinsics;

// --- scroll view whose height is capped by the screen height minus a reserved amount in dp ---

public final class FixedWidthScrollView extends ScrollView {
    /**
     * This value is subtracted from the available height and is not applied to the width.
     */
    public final int maxWidthDp;

    public FixedWidthScrollView(Context context, int maxWidthDp) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.maxWidthDp = maxWidthDp;
    }

    @Override
    public final void onMeasure(int i, int i2) {
        float f;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int i3 = displayMetrics.heightPixels;
        float f2 = displayMetrics.density;
        // The limit is screen height minus 200 dp, never below 100 dp. Mode 0 (UNSPECIFIED) uses
        // this limit as the parent size.
        int i4 = i3 - (int) (200 * f2);
        int i5 = (int) (100 * f2);
        if (i4 < i5) {
            i4 = i5;
        }
        int i6 = MeasureSpec.getMode(i2) == 0 ? i4 : MeasureSpec.getSize(i2);
        float f3 = this.maxWidthDp;
        f = displayMetrics.density;
        int i7 = i6 - ((int) (f3 * f));
        int i8 = (int) (48 * f);
        // The result is at most 360 dp. At density 2 with a 2000 px screen, AT_MOST 1800 and 100
        // dp: min(1600, min(1600, 720)) = 720.
        int min = Math.min(i4, Math.min(i7 < i8 ? i8 : i7, (int) (360 * f)));
        super.onMeasure(i, MeasureSpec.makeMeasureSpec(min, Integer.MIN_VALUE));
    }
}
