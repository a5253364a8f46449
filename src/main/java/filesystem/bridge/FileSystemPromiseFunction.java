/*
 * Adapts three no-argument FileSystemFile calls to a two-argument function that takes an argument
 * array and a promise. kind chooses which call is made, and Unit is returned after it.
 */
package filesystem.bridge;

import expo.modules.filesystem.FileSystemFile;

import kotlin.Unit;

import promises.Promise;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;

// Dispatches on kind to one of the file calls that take a promise.

public final class FileSystemPromiseFunction implements Function2 {

    /**
     * Fixed at construction. Any value other than 0 or 1 takes the default branch.
     */
    public final int kind;

    /**
     * 0 calls Y, 1 calls R, and any other value calls S, on the file that comes first in the
     * arguments.
     */
    public FileSystemPromiseFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each branch checks both arguments for null and throws before making the call. args[0]
        // must be a FileSystemFile or the cast fails, and a throw from the call itself propagates
        // out of invoke.
        switch (this.kind) {
            case 0: {
                Object[] args = (Object[]) obj;
                Promise promise = (Promise) obj2;
                Intrinsics.checkNotNullParameter(args, "<destruct>");
                Intrinsics.checkNotNullParameter(promise, "promise");
                ((FileSystemFile) args[0]).Y();
                return Unit.INSTANCE;
            }
            case 1: {
                Object[] args = (Object[]) obj;
                Promise promise = (Promise) obj2;
                Intrinsics.checkNotNullParameter(args, "<destruct>");
                Intrinsics.checkNotNullParameter(promise, "promise");
                ((FileSystemFile) args[0]).R();
                return Unit.INSTANCE;
            }
            default: {
                Object[] args = (Object[]) obj;
                Promise promise = (Promise) obj2;
                Intrinsics.checkNotNullParameter(args, "<destruct>");
                Intrinsics.checkNotNullParameter(promise, "promise");
                ((FileSystemFile) args[0]).S();
                return Unit.INSTANCE;
            }
        }
    }
}
