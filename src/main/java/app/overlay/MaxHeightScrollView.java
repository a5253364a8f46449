package app.overlay;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ScrollView;
import kotlin.ranges.RangesKt;

/** Custom scroll view that caps its measured height. */
public final class MaxHeightScrollView extends ScrollView {
    public MaxHeightScrollView(Context context) {
        super(context);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // An UNSPECIFIED height carries no size, so the full screen height is used as the parent
        // limit.
        int size = mode == MeasureSpec.UNSPECIFIED ? displayMetrics.heightPixels : MeasureSpec.getSize(heightMeasureSpec);
        int screenHeight = displayMetrics.heightPixels;
        float density = displayMetrics.density;
        // The reserve below the screen height is (224 + 64 × (x − 1)) dp, where x is the fontScale
        // coerced into 1.0..3.0. For example, x = 1.0 and density 2 give 448 px, so a 2000 px
        // screen leaves 1552.
        int limit = screenHeight - (int) ((((RangesKt.coerceIn(getResources().getConfiguration().fontScale, 1.0f, 3.0f) - 1.0f) * 64.0f) + 224.0f) * density);
        int minLimit = (int) (48 * density);
        // Never let the limit fall below 48 dp.
        if (limit < minLimit) {
            limit = minLimit;
        }
        // The height is also capped at 65% of the screen. For the example above, min(1552, 1300,
        // size) is at most 1300 px.
        int height = Math.min(limit, Math.min((int) (screenHeight * 0.65f), size));
        // A floor of 1 keeps the spec from ever asking for zero height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height < 1 ? 1 : height, MeasureSpec.AT_MOST));
    }
}
