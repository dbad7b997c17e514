/*
 * Tests ByteStreams.toByteArray on a stream that returns short reads. It also tests
 * ByteStreams.limit, which caps a stream at a byte count and keeps mark and reset working within
 * it.
 */
package app.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;

public class ByteStreamsTest {
    private static byte[] bytes(int n) {
        byte[] b = new byte[n];
        // Byte i holds i cast to byte, so the pattern repeats every 256 bytes and copied ranges
        // can be compared by position.
        for (int i = 0; i < n; i++) b[i] = (byte) i;
        return b;
    }

    @Test
    public void readsWholeStreamInShortReads() throws IOException {
        byte[] data = bytes(10_000);
        InputStream trickle = new FilterInputStream(new ByteArrayInputStream(data)) {
            @Override public int read(byte[] b, int off, int len) throws IOException {
                // Each read returns at most 999 bytes, so the 10 000 bytes take eleven reads and
                // toByteArray must loop until end of stream.
                return super.read(b, off, Math.min(len, 999));
            }
        };
        assertArrayEquals(data, ByteStreams.toByteArray(trickle));
    }

    @Test
    public void limitedStreamStopsAtLimitAndResetsToMark() throws IOException {
        byte[] data = bytes(100);
        InputStream limited = ByteStreams.limit(new ByteArrayInputStream(data), 10);
        // reset before any mark throws.
        assertThrows(IOException.class, limited::reset);
        assertEquals(0, limited.read());
        // One read and a skip of 3 leave the position at 4, so 6 of the 10 allowed bytes remain.
        assertEquals(3, limited.skip(3));
        limited.mark(100);
        assertEquals(6, limited.available());
        assertArrayEquals(Arrays.copyOfRange(data, 4, 10), ByteStreams.toByteArray(limited));
        assertEquals(-1, limited.read());
        // reset goes back to the mark at position 4 even after the limit was hit, so the same six
        // bytes are read again.
        limited.reset();
        assertArrayEquals(Arrays.copyOfRange(data, 4, 10), ByteStreams.toByteArray(limited));
    }
}
