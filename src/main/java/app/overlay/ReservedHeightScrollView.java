package app.overlay;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ScrollView;
import kotlin.jvm.internal.Intrinsics;

/** Scroll view whose height is capped by the screen height minus a reserved amount in dp. */
public final class ReservedHeightScrollView extends ScrollView {
    /** Subtracted from the available height. */
    public final int reservedHeightDp;

    public ReservedHeightScrollView(Context context, int reservedHeightDp) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.reservedHeightDp = reservedHeightDp;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // The limit is screen height minus 200 dp, never below 100 dp. An UNSPECIFIED height uses
        // this limit as the parent size.
        int limit = displayMetrics.heightPixels - (int) (200 * density);
        int minLimit = (int) (100 * density);
        if (limit < minLimit) {
            limit = minLimit;
        }
        int parentHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? limit : MeasureSpec.getSize(heightMeasureSpec);
        int available = parentHeight - ((int) (this.reservedHeightDp * density));
        int minHeight = (int) (48 * density);
        // The result is at most 360 dp. At density 2 with a 2000 px screen, AT_MOST 1800 and 100
        // dp: min(1600, min(1600, 720)) = 720.
        int height = Math.min(limit, Math.min(available < minHeight ? minHeight : available, (int) (360 * density)));
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }
}
