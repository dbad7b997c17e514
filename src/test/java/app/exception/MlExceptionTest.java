/*
 * Checks that DetailException and MlException refuse an empty or null message and that MlException
 * refuses code 0. A valid MlException keeps its message and the same cause object.
 */
package app.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.error.DetailException;

import java.io.IOException;

import org.junit.Test;

public class MlExceptionTest {
    @Test
    public void emptyMessageOrOkCodeIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> new DetailException(""));
        assertThrows(IllegalArgumentException.class, () -> new DetailException(null, new IOException()));
        assertThrows(IllegalArgumentException.class, () -> new MlException("", 13));
        // The message is valid here, so code 0 alone is what gets refused.
        assertThrows(IllegalArgumentException.class, () -> new MlException("failed", 0, null));
        IOException cause = new IOException();
        MlException e = new MlException("failed", 13, cause);
        assertEquals("failed", e.getMessage());
        assertEquals(cause, e.getCause());
    }
}
