/*
 * An EventListener that only carries a two-argument callback, kept unchanged in its field.
 */
package events;

import kotlin.jvm.functions.Function2;

public final class CallbackHolder extends EventListener {
    public final Function2 callback;

    public CallbackHolder(Function2 function2) {
        this.callback = function2;
    }
}
