/*
 * Two builds from one Options.Builder must be distinct objects that are still equal and share a
 * hash code.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

public class OptionsTest {
    @Test
    public void equalOptionsHashEqually() {
        Options.Builder builder = new Options.Builder();
        Options first = builder.build();
        Options second = builder.build();
        assertNotSame(first, second);
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
    }
}
