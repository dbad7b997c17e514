/*
 * Checks that NamedRunnable formats its name from a pattern and arguments ("OkHttp %s #%d" with
 * "call" and 7 gives "OkHttp call #7"). That name is the current thread's name while execute runs.
 * The previous name comes back afterwards, also when execute throws, and the exception passes
 * through run.
 */
package connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class NamedRunnableTest {
    private String seen;

    @Test
    public void threadIsNamedWhileRunningAndRestoredAfterEvenOnThrow() {
        String name = Thread.currentThread().getName();
        new NamedRunnable("OkHttp %s #%d", "call", 7) {
            @Override protected void execute() { seen = Thread.currentThread().getName(); }
        }.run();
        assertEquals("OkHttp call #7", seen);
        assertEquals(name, Thread.currentThread().getName());
        assertThrows(IllegalStateException.class, new NamedRunnable("failing") {
            @Override protected void execute() { throw new IllegalStateException(); }
        }::run);
        assertEquals(name, Thread.currentThread().getName());
    }
}
