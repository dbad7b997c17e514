/*
 * Wraps a stream so that at most a given number of bytes can be read or skipped. Once the count
 * reaches zero, reads report end of stream. mark and reset save and restore the remaining count
 * together with the wrapped stream's position.
 */
package app.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

final class LimitedInputStream extends FilterInputStream {

    private long remaining;

    /**
     * -1 means no mark has been set, and reset fails in that state.
     */
    private long markLimit = -1L;

    LimitedInputStream(InputStream in, long limit) {
        super(in);
        Objects.requireNonNull(in);
        remaining = limit;
    }

    @Override
    public final int available() throws IOException {
        // Never reports more bytes than are left under the limit.
        return (int) Math.min(in.available(), remaining);
    }

    @Override
    public final synchronized void mark(int readLimit) {
        in.mark(readLimit);
        // Saves the remaining count so that reset restores the same allowance.
        markLimit = remaining;
    }

    @Override
    public final int read() throws IOException {
        if (remaining == 0) {
            return -1;
        } else {
            int result = in.read();

            if (result != -1) {
                remaining -= 1;
            }

            return result;
        }
    }

    @Override
    public final int read(byte[] b, int off, int len)
            throws IOException {
        if (remaining == 0) {
            return -1;
        } else {
            // Shrinks the request to what is left. For example, with 5 bytes left, a read of 100
            // asks the wrapped stream for 5. The cast stays in int range because the value is at
            // most len.
            long limit = Math.min(len, remaining);
            int result = in.read(b, off, (int) limit);

            if (result != -1) {
                // Only bytes actually returned reduce the count. End of stream leaves it
                // unchanged.
                remaining -= result;
            }

            return result;
        }
    }

    @Override
    public final synchronized void reset()
            throws IOException {
        if (!in.markSupported()) {
            throw new IOException("Mark not supported");
        }

        if (markLimit == -1L) {
            throw new IOException("Mark not set");
        }

        in.reset();
        remaining = markLimit;
    }

    @Override
    public final long skip(long n) throws IOException {
        // Skips are capped the same way, and the count drops by the number of bytes the wrapped
        // stream reports as skipped.
        n = Math.min(n, remaining);
        n = in.skip(n);

        remaining -= n;
        return n;
    }

}
