package connection;

import java.io.IOException;
import java.net.Socket;

import javax.annotation.Nullable;
import javax.net.ssl.SSLSocket;

import s7.a_2;
import s7.b0_2;
import s7.i_2;
import s7.j_2;
import s7.q_2;
import s7.z_2;

import v7.c_2;
import v7.g_2;

/**
 * Abstract bridge to connection-pool and header internals, reached through the static instance,
 * which must be set before any caller uses it.
 */
public abstract class InternalHelper {
    public static InternalHelper instance;

    public abstract void addHeader(q_2.a_2 output, String header);

    public abstract void addHeaderLenient(q_2.a_2 output, String name, String value);

    public abstract void applyConnectionSpec(j_2 connectionSpec, SSLSocket sslSocket, boolean isFallback);

    public abstract int code(z_2.a_2 builder);

    public abstract boolean connectionBecameIdle(i_2 pool, c_2 connection);

    /**
     * Returns a Socket from the pool for the given address and allocation; what the socket stands
     * for is decided by the implementation.
     */
    public abstract Socket deduplicate(i_2 pool, a_2 address, g_2 streamAllocation);

    public abstract boolean equalsNonHost(a_2 a, a_2 b);

    public abstract c_2 get(i_2 pool, a_2 address, g_2 streamAllocation, b0_2 route);

    public abstract void put(i_2 pool, c_2 connection);

    public abstract v7.d_2 routeDatabase(i_2 connectionPool);

    /**
     * Can return null, and may be given a null exception.
     */
    @Nullable
    public abstract IOException wrapStreamException(s7.d_2 call, @Nullable IOException exception);
}
