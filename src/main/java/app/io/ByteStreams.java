/*
 * Reads a whole InputStream into one byte array, and wraps a stream in a byte-count limit.
 * toByteArray fills a chain of buffers that start at 8192 bytes and double in size each round.
 * concatenate then copies the filled bytes into a single array of exactly the size read.
 */
package app.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Queue;

public final class ByteStreams {

    /**
     * Upper bound on the result length, kept a little under Integer.MAX_VALUE because some JVMs
     * reject arrays that close to the limit.
     */
    private static final int MAX_ARRAY_LEN = Integer.MAX_VALUE - 8;

    private static final int BUFFER_SIZE = 8192;

    public static byte[] toByteArray(InputStream in) throws IOException {
        Queue<byte[]> bufs = new ArrayDeque<>(20);
        int capacity = BUFFER_SIZE;

        int size = 0;
        while (size < MAX_ARRAY_LEN) {
            // Each new buffer is trimmed so the total never passes MAX_ARRAY_LEN. For example,
            // when size is 100 bytes short of the cap, the next buffer holds 100 bytes.
            int bufSize = Math.min(capacity, MAX_ARRAY_LEN - size);
            byte[] buf = new byte[bufSize];
            bufs.add(buf);
            int c = 0;

            while (c < bufSize) {
                // read may return fewer bytes than requested, so this loop keeps filling the same
                // buffer until it is full or the stream ends.
                int read = in.read(buf, c, bufSize - c);
                if (read == -1) {
                    // size counts only bytes actually read, so the last, partly filled buffer is
                    // copied only up to its filled part.
                    return concatenate(bufs, size);
                }

                c += read;
                size += read;
            }

            // double the next buffer, saturating at the int range
            long doubled = (long) capacity + capacity;
            // Buffer sizes go 8192, 16384, 32768 and so on. Summing as a long keeps the doubling
            // from overflowing, and capacity is capped at Integer.MAX_VALUE.
            if (doubled > Integer.MAX_VALUE) {
                capacity = Integer.MAX_VALUE;
            } else if (doubled < Integer.MIN_VALUE) {
                capacity = Integer.MIN_VALUE;
            } else {
                capacity = (int) doubled;
            }
        }

        // Reaching the cap with one more byte left means the data cannot fit in one array. An
        // exact fit returns normally.
        if (in.read() != -1) {
            throw new OutOfMemoryError("input is too large to fit in a byte array");
        } else {
            return concatenate(bufs, MAX_ARRAY_LEN);
        }
    }

    /**
     * Takes buffers in fill order, copying from each the smaller of its length and the bytes still
     * owed. For example, a size of 10000 takes 8192 bytes from the first buffer and 1808 from the
     * second.
     */
    private static byte[] concatenate(Queue<byte[]> bufs, int size) {
        byte[] result = new byte[size];

        int remaining;
        byte[] buffer;
        int count;
        for (remaining = size; remaining > 0; remaining -= count) {
            buffer = bufs.remove();
            count = Math.min(remaining, buffer.length);
            System.arraycopy(buffer, 0, result, size - remaining, count);
        }

        return result;
    }

    public static InputStream limit(InputStream in, long limit) {
        return new LimitedInputStream(in, limit);
    }

}
