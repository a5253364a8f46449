/*
 * Supplies, as a Kotlin Function0, the File for the widget size log under the app's private files
 * folder. invoke builds it each time from the context's files folder and a fixed relative path.
 */
package expo.modules.location.taskConsumers;

import android.content.Context;

import java.io.File;

import kotlin.jvm.functions.Function0;

/**
 * Files the app's diagnostics write to, picked by kind. Kind 1 is the widget size log.
 */
public final class DiagnosticsFile implements Function0<Object> {
    public final Context context;
    public final int kind;

    public DiagnosticsFile(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return new File(context.getFilesDir(), "zhichao-qa/widget-size/widget-size-v1.log");
    }
}
