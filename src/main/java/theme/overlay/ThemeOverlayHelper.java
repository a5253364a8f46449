package theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import l.c_2;

public abstract class ThemeOverlayHelper {
  /**
   * The order is fixed: index 0 is android:theme and index 1 is the second attribute, and the
   * getResourceId calls below read them by those indices.
   */
  public static final int[] themeAttrs = {android.R.attr.theme, 2130969948};
  public static final int[] styleAttrs = {2130969497};

  /**
   * Wraps the given context to apply the style attribute for overlay if one exists.
   *
   * @param context the context to wrap
   * @param attrs the attribute set to resolve attibutes from. Can be <code>null</code> if nothing
   *     needs to be resolved.
   * @param defStyleAttr the baseline style to use when resolving. Can be 0 to skip.
   * @param defStyleRes the same as above, but a resource id.
   * @return a wrapped context that has the overlayed style attributes applied to it, or the given
   *     context if no overlayed style is found or it is already applied.
   */
  public static Context wrap(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    return wrapWithStyles(context, attrs, defStyleAttr, defStyleRes, new int[] {});
  }

  /** Like {@link #wrap}, but also applies the styles referenced by {@code additionalStyleAttrs}. */
  public static Context wrapWithStyles(
      Context context,
      AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes,
      int[] additionalStyleAttrs) {
    // Yields 0 when attrs, defStyleAttr and defStyleRes all leave the overlay attribute unset; in
    // that case the context is returned unwrapped.
    TypedArray a = context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
    int overlayedStyleResId = a.getResourceId(0, 0);
    // Recycle each TypedArray once its values are copied out and before the next
    // obtainStyledAttributes call.
    a.recycle();

    // Passing an already wrapped context again returns it unchanged instead of stacking the same
    // overlay twice.
    boolean isContextOverlayed =
        context instanceof c_2
            && ((c_2) context).a == overlayedStyleResId;

    if (overlayedStyleResId != 0 && !isContextOverlayed) {
      c_2 overlayedContext = new c_2(context, overlayedStyleResId);

      int additionalAttrCount = additionalStyleAttrs.length;
      int[] additionalResIds = new int[additionalAttrCount];
      // wrap passes an empty array, which skips this lookup.
      if (additionalStyleAttrs.length > 0) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, additionalStyleAttrs, defStyleAttr, defStyleRes);
        for (int i = 0; i < additionalStyleAttrs.length; i++) {
          additionalResIds[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
      }
      // These styles are applied before the theme attribute, and both use force=true, so the theme
      // wins wherever both set the same attribute.
      for (int i = 0; i < additionalAttrCount; i++) {
        int resId = additionalResIds[i];
        if (resId != 0) {
          overlayedContext.getTheme().applyStyle(resId, /* force= */ true);
        }
      }

      // Only attrs are read here; a theme set only through defStyleAttr or defStyleRes is ignored.
      TypedArray themeAttr = context.obtainStyledAttributes(attrs, themeAttrs);
      // Prefer android:theme and fall back to the second theme attribute if it isn't set.
      int androidThemeResId = themeAttr.getResourceId(0, 0);
      int ourThemeResId = themeAttr.getResourceId(1, 0);
      themeAttr.recycle();

      int themeResId = androidThemeResId != 0 ? androidThemeResId : ourThemeResId;
      if (themeResId != 0) {
        overlayedContext.getTheme().applyStyle(themeResId, /* force= */ true);
      }
      return overlayedContext;
    }
    return context;
  }
}
