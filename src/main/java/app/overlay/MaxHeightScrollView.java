package app.overlay;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ScrollView;

// --- custom scroll view that caps its measured height ---

public final class MaxHeightScrollView extends ScrollView {
    public MaxHeightScrollView(Context context) {
        super(context);
    }

    @Override
    public final void onMeasure(int i, int i2) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int mode = MeasureSpec.getMode(i2);
        // Mode 0 (UNSPECIFIED) carries no size, so the full screen height is used as the parent
        // limit.
        int size = mode == 0 ? displayMetrics.heightPixels : MeasureSpec.getSize(i2);
        int i3 = displayMetrics.heightPixels;
        float f = displayMetrics.density;
        // The reserve below the screen height is (224 + 64 × (x − 1)) dp, where x is K7.a_2.j of
        // fontScale with 1.0 and 3.0. For example, x = 1.0 and density 2 give 448 px, so a 2000 px
        // screen leaves 1552.
        int i4 = i3 - (int) ((((K7.a_2.j(getResources().getConfiguration().fontScale, 1.0f, 3.0f) - 1.0f) * 64.0f) + 224.0f) * f);
        int i5 = (int) (48 * f);
        // Never let the limit fall below 48 dp.
        if (i4 < i5) {
            i4 = i5;
        }
        // The height is also capped at 65% of the screen. For the example above, min(1552, 1300,
        // size) is at most 1300 px.
        int min = Math.min(i4, Math.min((int) (i3 * 0.65f), size));
        // Integer.MIN_VALUE is AT_MOST mode. A floor of 1 keeps the spec from ever asking for zero
        // height.
        super.onMeasure(i, MeasureSpec.makeMeasureSpec(min < 1 ? 1 : min, Integer.MIN_VALUE));
    }
}
