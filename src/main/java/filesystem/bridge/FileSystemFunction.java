/*
 * Serves the file-system module's synchronous functions: kind picks a branch in invoke, which
 * unpacks the argument array and works against the shared module, its operation registry or its
 * app context. Kinds 0 to 3 cancel an operation, report whether a path exists and is a directory,
 * and give the total or free space of the files directory. Any other kind creates a file watcher.
 * Every Throwable raised inside is rethrown unchanged through sneakyThrow.
 */
package filesystem.bridge;

import android.content.Context;
import android.net.Uri;

import com.facebook.react.bridge.ReactApplicationContext;

import expo.modules.filesystem.FileSystemWatcher;
import expo.modules.filesystem.PathInfo;
import expo.modules.filesystem.WatchOptions;
import expo.modules.kotlin.services.FilePermissionService;

import exceptions.ModuleException;

import kotlin.Unit;

import permissions.Permission;

import kotlin.jvm.internal.Intrinsics;

import work.Operation;

import java.io.File;
import java.net.URI;

import kotlin.jvm.functions.Function1;

// Dispatches on kind to one of the file-system module's functions.

public final class FileSystemFunction implements Function1 {

    /**
     * Fixed at construction; selects the branch taken by invoke.
     */
    public final int kind;

    /**
     * Module whose registry or app context every branch reads. Several instances with different
     * kinds can share it.
     */
    public final FileSystemModule module;

    public FileSystemFunction(FileSystemModule fileSystemModule, int kind) {
        this.kind = kind;
        this.module = fileSystemModule;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 0: {
                    Object[] args = (Object[]) obj;
                    Intrinsics.checkNotNullParameter(args, "<destruct>");
                    String uuid = (String) args[0];
                    OperationRegistry operationRegistry = this.module.registry;
                    operationRegistry.getClass();
                    Intrinsics.checkNotNullParameter(uuid, "uuid");
                    // Removing before cancelling means an unknown or already cancelled uuid yields
                    // null. In that case the call returns Unit without doing anything.
                    Operation operation = (Operation) operationRegistry.operations.remove(uuid);
                    if (operation != null) {
                        operation.cancel();
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
                    Object[] args = (Object[]) obj;
                    Intrinsics.checkNotNullParameter(args, "<destruct>");
                    // File(URI) accepts only absolute file URIs and throws
                    // IllegalArgumentException for any other. That exception reaches the caller
                    // through sneakyThrow.
                    File file = new File((URI) args[0]);
                    module.getAppContext().e();
                    ReactApplicationContext context = module.getAppContext().b.f();
                    if (context == null) {
                        // Without a React context, permissions cannot be checked, so the call
                        // fails with ModuleException(7).
                        throw new ModuleException(7);
                    }
                    String path = file.getPath();
                    Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
                    // Existence is reported only when READ permission is granted and the file
                    // exists. Otherwise the result is PathInfo(false, null) with no directory
                    // flag, for example for a real file without read access.
                    return FilePermissionService.c(context, path).contains(Permission.READ) && file.exists() ? new PathInfo(file.exists(), Boolean.valueOf(file.isDirectory())) : new PathInfo(false, null);
                }
                case 2: {
                    Intrinsics.checkNotNullParameter((Object[]) obj, "it");
                    Object contextObject = this.module.getAppContext().b().a.get();
                    if (contextObject == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    File filesDir = ((Context) contextObject).getFilesDir();
                    Intrinsics.checkNotNullExpressionValue(filesDir, "getFilesDir(...)");
                    // Size in bytes of the partition that holds the app's files directory. Case 3
                    // gives the free bytes of the same partition.
                    return Long.valueOf(filesDir.getTotalSpace());
                }
                case 3: {
                    Intrinsics.checkNotNullParameter((Object[]) obj, "it");
                    Object contextObject = this.module.getAppContext().b().a.get();
                    if (contextObject == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    File filesDir = ((Context) contextObject).getFilesDir();
                    Intrinsics.checkNotNullExpressionValue(filesDir, "getFilesDir(...)");
                    return Long.valueOf(filesDir.getFreeSpace());
                }
                default: {
                    Object[] args = (Object[]) obj;
                    Intrinsics.checkNotNullParameter(args, "<destruct>");
                    // Any kind other than 0 to 3 lands here. args[0] must be a Uri and args[1] the
                    // watch options.
                    return new FileSystemWatcher(this.module.getAppContext(), (Uri) args[0], (WatchOptions) args[1]);
                }
            }
        } catch (Throwable thrown) {
            // The Throwable is rethrown as is, checked ones included, so callers see the original
            // type rather than a wrapper.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked, so the original throwable is thrown. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
