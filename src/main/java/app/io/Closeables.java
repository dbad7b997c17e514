/*
 * Closes an InputStream without throwing: a null stream is ignored, and an IOException from close
 * is logged at WARNING and swallowed.
 */
package app.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class Closeables {

    /**
     * Private, so the class is used only through its static method.
     */
    private Closeables() {
    }

    static final Logger logger = Logger.getLogger(Closeables.class.getName());

    public static void closeQuietly(@NullableDecl InputStream inputStream) {
        if (inputStream == null) {
            return;
        } else {
            try {
                inputStream.close();
            } catch (IOException e) {
                // logp records the given class and method names as the source, instead of
                // inferring them from the stack.
                logger.logp(Level.WARNING, "com.google.common.io.Closeables",
                        "close", "IOException thrown while closing Closeable.", e);
            }

        }
    }

}
