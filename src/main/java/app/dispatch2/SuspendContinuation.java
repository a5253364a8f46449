/*
 * Holds a suspended call's resumption state for ReactHostHolder: invokeSuspend records the
 * delivered result, marks the label and re-enters ReactHostHolder.access with this continuation so
 * it resumes where it stopped.
 */
package app.dispatch2;

import app.coroutines.ContinuationBase;

import java.lang.reflect.InvocationTargetException;

public final class SuspendContinuation extends ContinuationBase {
    /**
     * Value kept across the suspension for use when the call resumes.
     */
    public String savedText;
    public Object result;
    public int label;
    public final ReactHostHolder owner;

    public SuspendContinuation(ReactHostHolder reactHostHolder, ContinuationBase continuationBase) {
        super(continuationBase);
        this.owner = reactHostHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws IllegalAccessException, NoSuchFieldException,
            NoSuchMethodException, InvocationTargetException {
        // The result must be stored before re-entry, since access reads it from this continuation.
        this.result = obj;
        // The high bit marks the call as a resumption of this continuation.
        this.label |= Integer.MIN_VALUE;
        return ReactHostHolder.access(this.owner, null, false, this);
    }
}
