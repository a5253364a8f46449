/*
 * Request body backed by a byte array, whose stated length and write count both come from
 * `byteCount`.
 */
package app.http;

public final class ByteArrayRequestBody extends RequestBody {
    public final byte[] bytes;
    public final Ka.y_2 contentType;
    public final int byteCount;

    public ByteArrayRequestBody(byte[] bytes, Ka.y_2 contentType, int byteCount) {
        this.bytes = bytes;
        this.contentType = contentType;
        this.byteCount = byteCount;
    }

    @Override
    public final long contentLength() {
        return this.byteCount;
    }

    @Override
    public final Ka.y_2 contentType() {
        return this.contentType;
    }

    @Override
    public final void writeTo(Za.k_2 sink) {
        // Passes the same `byteCount` that `contentLength` reports, so the declared length and the
        // written data are bounded by one value.
        sink.s(this.bytes, this.byteCount);
    }
}
