/*
 * A View subclass that adds nothing beyond the one-argument Context constructor.
 */
package app.view;

import android.content.Context;
import android.view.View;

public final class PlainView extends View {
    public PlainView(Context context) {
        super(context);
    }
}
