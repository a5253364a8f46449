package ui.shadow;

import graphics.ColorMath;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Paints, shadow colors and gradient stops shared by shadow drawing.
 */
public final class ShadowPainter {
    // Gradient colors and matching stop positions for three- and four-stop shadow gradients.
    public static final int[] colors3 = new int[3];
    /**
     * Stops pair by index with colors3: the first color at 0, the second at 0.5, the third at 1.
     */
    public static final float[] stops3 = new float[]{0f, 0.5f, 1f};
    public static final int[] colors4 = new int[4];
    /**
     * Two stops at 0 make the gradient start directly on the second color, so the first color
     * shows only at the very start.
     */
    public static final float[] stops4 = new float[]{0f, 0f, 0.5f, 1f};

    public final Path shapePath = new Path();
    public final Paint clearPaint = new Paint();
    public final Paint shadowPaint = new Paint();
    // Black at alpha 68, 20 and 0.
    public final int startColor = ColorMath.withAlpha(Color.BLACK, 68);
    public final int midColor = ColorMath.withAlpha(Color.BLACK, 20);
    public final int endColor = ColorMath.withAlpha(Color.BLACK, 0);
    public final Paint blurPaint;
    public final Paint edgePaint;

    public ShadowPainter() {
        shadowPaint.setColor(startColor);
        clearPaint.setColor(Color.TRANSPARENT);
        blurPaint = new Paint(Paint.DITHER_FLAG);
        blurPaint.setStyle(Paint.Style.FILL);
        // The copy takes blurPaint's dither flag and fill style; later changes to either paint do
        // not reach the other.
        edgePaint = new Paint(blurPaint);
    }
}
