/*
 * A ViewGroup whose onLayout is empty, so it never positions its children during layout passes.
 */
package app.view;

import android.content.Context;
import android.view.ViewGroup;

public final class NoLayoutViewGroup extends ViewGroup {
    public NoLayoutViewGroup(Context context) {
        super(context);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
