/*
 * Holds a region-of-interest rectangle with the width and height of the source it belongs to.
 */
package app.graphics;

import android.graphics.RectF;

public final class ScaledRegion {
    public final RectF roi;
    public final int sourceWidth;
    public final int sourceHeight;

    /**
     * Arguments arrive as width, rectangle, height, not in field order.
     */
    public ScaledRegion(int sourceWidth, RectF roi, int sourceHeight) {
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        this.roi = roi;
    }
}
