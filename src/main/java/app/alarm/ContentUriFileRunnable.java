/*
 * Runs one of two ContentUriFileModule routines with a stored uri, name and promise. The
 * constructor chosen fixes the mode. Uri first gives mode 0, which copies a private file. Module
 * first gives mode 1, which opens a saved document. Both constructors take the same types and
 * differ only in argument order, so swapping arguments changes which routine runs.
 */
package app.alarm;

import com.facebook.react.bridge.Promise;
import com.syvato.zhichao.ContentUriFileModule;

public final class ContentUriFileRunnable implements Runnable {
    public final int mode;
    public final ContentUriFileModule contentModule;
    public final String name;
    public final Promise promise;
    public final String uri;

    public ContentUriFileRunnable(String uri, String name, ContentUriFileModule contentModule, Promise promise) {
        this.mode = 0;
        this.uri = uri;
        this.name = name;
        this.contentModule = contentModule;
        this.promise = promise;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ContentUriFileModule.runCopyPrivateFile(contentModule, uri, name, promise);
                return;
            // Reached only by mode 1, set by the module-first constructor.
            default:
                ContentUriFileModule.runOpenSavedDocument(contentModule, uri, name, promise);
                return;
        }
    }

    public ContentUriFileRunnable(ContentUriFileModule contentModule, String uri, String name, Promise promise) {
        this.mode = 1;
        this.contentModule = contentModule;
        this.uri = uri;
        this.name = name;
        this.promise = promise;
    }
}
