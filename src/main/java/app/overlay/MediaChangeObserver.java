/*
 * Turns each change delivered to onChange(selfChange, uri) into a new ContextTask, built from the
 * stored context and the value 1, and posts it to the same handler that ContentObserver uses to
 * deliver the change.
 */
package app.overlay;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import profiling.ContextTask;

public final class MediaChangeObserver extends ContentObserver {
    public final Context context;
    public final Handler handler;

    public MediaChangeObserver(Handler handler, Context context) {
        super(handler);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        this.handler.post(new ContextTask(this.context, 1));
    }
}
