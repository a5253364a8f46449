/*
 * Bundles five untyped arguments with an integer kind into a Kotlin Function0 so a call can run
 * later. Kinds 0 and 1 forward the arguments to FloatingOverlayController.submitScreenshotQuestion
 * and differ only in the final boolean: false for 0, true for 1. Any other kind reads the
 * arguments as a promise, module function, name, argument array and call context, invokes the
 * function, and turns a failure into either a rejected promise or a rethrown exception. Each slot
 * must hold the type invoke casts it to for that kind, or invoke fails with ClassCastException.
 */
package app.overlay;

import android.content.Context;
import android.net.Uri;
import android.widget.EditText;

import expo.modules.kotlin.exception.CodedException;
import expo.modules.kotlin.exception.UnexpectedException;
import expo.modules.kotlin.jni.PromiseImpl;

import errors.NativeException;
import exceptions.ModuleCallException;
import functions.ModuleFunction;
import app.notify.FontScaleKey;
import runtime.CallContext;
import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.functions.Function0;

public final class DeferredAction implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public DeferredAction(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                FloatingOverlayController.submitScreenshotQuestion((Ref.BooleanRef) this.first, (EditText) this.second, (FloatingOverlayController) this.third, (Context) this.fourth, (Uri) this.fifth, false);
                return Unit.INSTANCE;
            case 1:
                FloatingOverlayController.submitScreenshotQuestion((Ref.BooleanRef) this.first, (EditText) this.second, (FloatingOverlayController) this.third, (Context) this.fourth, (Uri) this.fifth, true);
                return Unit.INSTANCE;
            default:
                PromiseImpl promise = (PromiseImpl) this.first;
                ModuleFunction moduleFunction = (ModuleFunction) this.second;
                String name = (String) this.third;
                Object[] objects = (Object[]) this.fourth;
                CallContext callContext = (CallContext) this.fifth;
                try {
                    moduleFunction.call(objects, promise, callContext);
                    return Unit.INSTANCE;
                } catch (Throwable th) {
                    try {
                        // Normalises the failure. A CodedException passes through as is. A
                        // NativeException becomes a CodedException with code
                        // ERR_UNSPECIFIED_ANDROID_EXCEPTION, keeping its message and cause.
                        // Anything else is wrapped in UnexpectedException.
                        CodedException cause;
                        if (th instanceof CodedException) {
                            cause = (CodedException) th;
                        } else if (th instanceof NativeException) {
                            NativeException cause2 = (NativeException) th;
                            cause = new CodedException("ERR_UNSPECIFIED_ANDROID_EXCEPTION", cause2.getMessage(), cause2.getCause());
                        } else {
                            cause = new UnexpectedException(th);
                        }
                        // This is thrown only to be caught just below, so the wrapped error goes
                        // through the same mapping and the same reject-or-rethrow choice.
                        throw new ModuleCallException(moduleFunction.functionName, name, cause);
                    } catch (Throwable th2) {
                        // When promise.a is set, the error leaves invoke unchanged instead of
                        // becoming a rejection.
                        if (promise.a) {
                            throw rethrow(th2);
                        }
                        CodedException result;
                        if (th2 instanceof CodedException) {
                            result = (CodedException) th2;
                        } else if (th2 instanceof NativeException) {
                            NativeException cause = (NativeException) th2;
                            result = new CodedException("ERR_UNSPECIFIED_ANDROID_EXCEPTION", cause.getMessage(), cause.getCause());
                        } else {
                            result = new UnexpectedException(th2);
                        }
                        // Otherwise the promise is rejected and invoke still returns Unit, so the
                        // caller sees a normal completion.
                        FontScaleKey.rejectWith(promise, result);
                        return Unit.INSTANCE;
                    }
                }
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked generic cast lets a checked exception leave a method that declares none.
        // The RuntimeException return type only lets call sites write throw rethrow(e).
        throw (T) thrown;
    }
}
