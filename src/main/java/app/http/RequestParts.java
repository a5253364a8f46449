/*
 * Immutable pairing of a request URL with its body, both fixed at construction.
 */
package app.http;

public final class RequestParts {
    public final RequestBody body;
    public final Ka.u_2 url;

    public RequestParts(Ka.u_2 url, RequestBody body) {
        this.url = url;
        this.body = body;
    }
}
