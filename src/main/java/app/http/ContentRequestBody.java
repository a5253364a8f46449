/*
 * One request body class whose `kind` decides what `content` and `payload` hold and how length,
 * type and bytes are produced. Kind 0 sends a `File` typed by `payload`. Kind 1 sends a `Za.m_2`
 * value typed by `payload`. Kind 2 wraps another `RequestBody` and writes it through a wrapper
 * sink built with the `Function2` in `payload`. Kind 3 gets its type from a string in `content`,
 * and its length and stream from `payload`. Any other kind wraps a `ContentRequestBody` whose
 * `content` is a `File`, writing through a wrapper built with a `g7.l_2` payload.
 */
package app.http;

import java.io.File;
import java.io.InputStream;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function2;
import kotlin.io.CloseableKt;

public final class ContentRequestBody extends RequestBody {
    /**
     * `content` and `payload` must match the types this kind casts them to, or each method throws
     * `ClassCastException`.
     */
    public final int kind;
    public final Object payload;
    public final Object content;

    public ContentRequestBody(Object content, int kind, Object payload) {
        this.kind = kind;
        this.content = content;
        this.payload = payload;
    }

    @Override
    public final long contentLength() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                return ((File) content).length();
            case 1:
                return ((Za.m_2) content).c();
            case 2:
                return ((RequestBody) content).contentLength();
            case 3:
                return ((h7.e_2) payload).length();
            default:
                // The inner body must hold a `File` as its `content`, as a kind 0 body does; its
                // own `kind` is not checked.
                return ((File) ((ContentRequestBody) content).content).length();
        }
    }

    @Override
    public final Ka.y_2 contentType() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                return (Ka.y_2) payload;
            case 1:
                return (Ka.y_2) payload;
            case 2:
                return ((RequestBody) content).contentType();
            case 3:
                // A null type string gives a null content type; otherwise the string is parsed
                // into one.
                String str = (String) content;
                if (str != null) {
                    Pattern pattern = Ka.y_2.d;
                    return com.facebook.react.uimanager.A_2.v(str);
                }
                return null;
            default:
                return (Ka.y_2) ((ContentRequestBody) content).payload;
        }
    }

    @Override
    public final void writeTo(Za.k_2 sink) {
        int kind = this.kind;
        try {
            switch (kind) {
                case 0:
                    Za.d_2 source = Za.b_2.h((File) content);
                    try {
                        // On failure, `closeFinally` closes the source, adding any close error to
                        // the original throwable, which is then rethrown; on success the source is
                        // closed just below.
                        sink.D(source);
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            CloseableKt.closeFinally(source, e);
                        }
                    }
                    source.close();
                    return;
                case 1:
                    sink.A((Za.m_2) content);
                    return;
                case 2:
                    // The wrapped body writes into a buffered sink over the wrapper, and the flush
                    // pushes buffered bytes through before returning.
                    Za.t_2 bufferedSink = Za.b_2.b(new e7.a_2(sink, this, (Function2) payload, 0));
                    ((RequestBody) content).writeTo(bufferedSink);
                    bufferedSink.flush();
                    return;
                case 3:
                    // A new stream is opened from `payload` on every call, so writing the body
                    // twice reads it twice.
                    InputStream stream = ((h7.e_2) payload).e();
                    try {
                        sink.D(Za.b_2.i(stream));
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            CloseableKt.closeFinally(stream, e);
                        }
                    }
                    stream.close();
                    return;
                default:
                    Za.t_2 forwardingSink = Za.b_2.b(new e7.a_2(sink, this, (g7.l_2) payload, 1));
                    ((ContentRequestBody) content).writeTo(forwardingSink);
                    forwardingSink.flush();
                    return;
            }
        } catch (Throwable thrown) {
            // Rethrows checked throwables unchanged, because `writeTo` declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
