/*
 * Declares abstract operations over OkHttp headers, connection specs, response builders,
 * connection pools, addresses and routes, with no behaviour of its own. Callers reach an
 * implementation only through the single static field.
 */
package connection;

import java.io.IOException;
import java.net.Socket;

import javax.annotation.Nullable;
import javax.net.ssl.SSLSocket;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.Route;

import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.RouteDatabase;
import okhttp3.internal.connection.StreamAllocation;

public abstract class InternalHelper {
    /**
     * Public, non-final and unset here, so it stays null until some code assigns a subclass; every
     * call through it depends on that happening first.
     */
    public static InternalHelper instance;

    public abstract void addHeader(Headers.Builder output, String header);

    public abstract void addHeaderLenient(Headers.Builder output, String name, String value);

    public abstract void applyConnectionSpec(
            ConnectionSpec connectionSpec, SSLSocket sslSocket, boolean isFallback);

    public abstract int code(Response.Builder builder);

    public abstract boolean connectionBecameIdle(ConnectionPool pool, RealConnection connection);

    public abstract Socket deduplicate(
            ConnectionPool pool, Address address, StreamAllocation streamAllocation);

    public abstract boolean equalsNonHost(Address a, Address b);

    public abstract RealConnection get(
            ConnectionPool pool, Address address, StreamAllocation streamAllocation, Route route);

    public abstract void put(ConnectionPool pool, RealConnection connection);

    public abstract RouteDatabase routeDatabase(ConnectionPool connectionPool);

    /**
     * Both the exception argument and the returned exception may be null.
     */
    @Nullable
    public abstract IOException wrapStreamException(Call call, @Nullable IOException exception);
}
