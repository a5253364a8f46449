/*
 * Contract for a request body: report its length and content type, and write its bytes to a sink.
 */
package app.http;

public abstract class RequestBody {
    public abstract long contentLength();

    public abstract Ka.y_2 contentType();

    public abstract void writeTo(Za.k_2 sink);
}
