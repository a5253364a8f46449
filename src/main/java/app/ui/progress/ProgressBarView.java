/*
 * Wraps a platform ProgressBar in a layout so its style can be swapped, and holds color,
 * indeterminate, progress and animating state that reaches the bar only through apply. setStyle
 * must run first: it builds a fresh bar and replaces any earlier child, and apply throws until it
 * has run. Each setStyle makes a new bar with default state, so apply has to run again afterwards
 * for the stored values to show.
 */
package app.ui.progress;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.facebook.react.R;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.views.progressbar.ReactProgressBarViewManager;
import android.view.View;

public final class ProgressBarView
extends FrameLayout
{
  /**
   * Null means no tint; a value becomes a color filter on the bar's active drawable.
   */
  public Integer color;
  public boolean indeterminate;
  public ProgressBar progressBar;
  public double progress;
  public boolean animating;
  
  public final boolean getAnimating$ReactAndroid_release()
  {
    return this.animating;
  }
  
  public final void setAnimating$ReactAndroid_release(boolean value)
  {
    this.animating = value;
  }
  
  public final Integer getColor$ReactAndroid_release()
  {
    return this.color;
  }
  
  public final void setColor$ReactAndroid_release(Integer value)
  {
    this.color = value;
  }
  
  public final boolean getIndeterminate$ReactAndroid_release()
  {
    return this.indeterminate;
  }
  
  public final void setIndeterminate$ReactAndroid_release(boolean value)
  {
    this.indeterminate = value;
  }
  
  public final double getProgress$ReactAndroid_release()
  {
    return this.progress;
  }
  
  public final void setProgress$ReactAndroid_release(double value)
  {
    this.progress = value;
  }
  
  public ProgressBarView(Context context)
  {
    super(context);
  }
  
  private final void setColor(ProgressBar progressBar)
  {
    // The drawable to tint depends on the bar's current mode, so apply calls this only after
    // setIndeterminate.
    Drawable drawable = progressBar.isIndeterminate() ? progressBar.getIndeterminateDrawable() : progressBar.getProgressDrawable();
    if (drawable == null) {
      return;
    }
    Integer localInteger = this.color;
    if (localInteger != null) {
      // SRC_IN keeps the drawable's shape and alpha and fills it with the given color.
      drawable.setColorFilter(localInteger.intValue(), PorterDuff.Mode.SRC_IN);
    } else {
      drawable.clearColorFilter();
    }
  }
  
  public final void setStyle$ReactAndroid_release(String styleName)
  {
    int style = ProgressBarStyles.fromName(styleName);
    Context context = getContext();
    ProgressBar progressBarTmp;
    // Construction is serialized on the lock owned by ReactProgressBarViewManager.
    synchronized (ReactProgressBarViewManager.progressBarCtorLock)
    {
      progressBarTmp = new ProgressBar(context, null, style);
    }
    // progress values in [0, 1] are scaled onto this maximum
    progressBarTmp.setMax(1000);
    this.progressBar = progressBarTmp;
    removeAllViews();
    addView(this.progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }
  
  public final void apply()
  {
    ProgressBar progressBar = this.progressBar;
    if (progressBar == null) {
      throw new JSApplicationIllegalArgumentException("setStyle() not called");
    }
    progressBar.setIndeterminate(this.indeterminate);
    setColor(progressBar);
    // Progress is multiplied by 1000 and truncated, so 0.3456 becomes 345 out of the 1000 maximum.
    progressBar.setProgress((int)(this.progress * 1000.0d));
    // A bar that is not animating is INVISIBLE, so it keeps its layout space.
    progressBar.setVisibility(this.animating ? View.VISIBLE : View.INVISIBLE);
  }
  
  @Override
  public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo host)
  {
    super.onInitializeAccessibilityNodeInfo(host);
    // The native id tag, when present, is exposed as the view id resource name in accessibility
    // info.
    Object tag = getTag(R.id.view_tag_native_id);
    String tagStr = (String)tag;
    if (tagStr != null) {
      host.setViewIdResourceName(tagStr);
    }
  }
}
