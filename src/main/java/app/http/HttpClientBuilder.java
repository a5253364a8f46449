/*
 * Mutable holder for HTTP client settings. Field initializers and the constructor fill in
 * defaults, and the three setters replace single timeout values. Fields with no default, such as
 * `cache`, `proxySelector`, `sslSocketFactory`, `trustManager` and `routeDatabase`, stay null
 * until a caller sets them.
 */
package app.http;

import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;
import kotlin.jvm.internal.Intrinsics;

public final class HttpClientBuilder {
    public Ka.b_2 authenticator;
    public Ka.h_2 cache;
    public l8.c_2 certificateChainCleaner;
    public SSLSocketFactory sslSocketFactory;
    public X509TrustManager trustManager;
    public W1.a_2 connectionPool = new W1.a_2(6, (byte) 0);
    public U1.n_2 dispatcher = new U1.n_2(10);
    /**
     * The interceptor lists are final, so callers add to these lists rather than replacing them.
     */
    public final ArrayList interceptors = new ArrayList();
    public final ArrayList networkInterceptors = new ArrayList();
    public m1.c_2 eventListenerFactory = new m1.c_2(2);
    /**
     * Retries and redirects, plain and SSL, are on unless a caller turns them off.
     */
    public boolean retryOnConnectionFailure = true;
    public U1.n_2 routeDatabase;
    public boolean followRedirects = true;
    public boolean followSslRedirects = true;
    public Ka.q_2 cookieJar = Ka.q_2.b;
    public ProxySelector proxySelector;
    public Ka.b_2 proxyAuthenticator;
    public Ka.b_2 networkAuthenticator;
    public SocketFactory socketFactory;
    public List connectionSpecs;
    public List protocols;
    public Xa.c_2 certificatePinner;
    public Ka.k_2 dns;
    /**
     * `callTimeout` is not set by the constructor, so it starts at 0, while the other three
     * timeouts start at 10000.
     */
    public int callTimeout;
    public int connectTimeout;
    public long minWebSocketMessageToCompress;
    public int readTimeout;
    public int writeTimeout;

    public HttpClientBuilder() {
        // The same default authenticator serves as both `authenticator` and
        // `networkAuthenticator`, while `proxyAuthenticator` gets a separate default.
        Ka.b_2 defaultAuthenticator = Ka.b_2.j;
        this.authenticator = defaultAuthenticator;
        this.proxyAuthenticator = Ka.b_2.k;
        this.networkAuthenticator = defaultAuthenticator;
        SocketFactory socketFactory = SocketFactory.getDefault();
        Intrinsics.checkNotNullExpressionValue(socketFactory, "SocketFactory.getDefault()");
        this.socketFactory = socketFactory;
        this.connectionSpecs = Ka.D_2.M;
        this.protocols = Ka.D_2.L;
        this.certificatePinner = Xa.c_2.a;
        this.dns = Ka.k_2.c;
        this.connectTimeout = 10000;
        this.readTimeout = 10000;
        this.writeTimeout = 10000;
        this.minWebSocketMessageToCompress = 1024L;
    }

    /**
     * A null `unit` fails the check before any conversion; otherwise `La.b_2.b` turns the duration
     * and unit into the int stored here, and the read and write setters do the same.
     */
    public final void setConnectTimeout(long duration, TimeUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        this.connectTimeout = La.b_2.b(duration, unit);
    }

    public final void setReadTimeout(long duration, TimeUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        this.readTimeout = La.b_2.b(duration, unit);
    }

    public final void setWriteTimeout(long duration, TimeUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        this.writeTimeout = La.b_2.b(duration, unit);
    }
}
