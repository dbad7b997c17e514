/*
 * Static helpers that log under the tag "Vision" at a chosen level, formatting the message with
 * String.format only when that level is loggable. Each returns what the android.util.Log call
 * returns, or 0 when the level is off.
 */
package vision;

import android.annotation.SuppressLint;
import android.util.Log;

public class VisionLog {
    public static int logDebug(String logInfo, Object... args) {
        // Checking first skips the format work when the level is disabled, so a bad format string
        // throws only when the level is on.
        return Log.isLoggable("Vision", Log.DEBUG) ? Log.d("Vision", String.format(logInfo, args)) : 0;
    }

    public static int logError(String logInfo, Object... args) {
        return Log.isLoggable("Vision", Log.ERROR) ? Log.e("Vision", String.format(logInfo, args)) : 0;
    }

    public static int logInfo(String logInfo, Object... args) {
        return Log.isLoggable("Vision", Log.INFO) ? Log.i("Vision", String.format(logInfo, args)) : 0;
    }

    public static int logVerbose(String logInfo, Object... args) {
        return Log.isLoggable("Vision", Log.VERBOSE) ? Log.v("Vision", String.format(logInfo, args)) : 0;
    }

    @SuppressLint("LogTagMismatch")
    public static int logErrorWithThrowable(Throwable ex, String logInfo, Object... args) {
        // Errors need ERROR enabled, and the full stack trace is logged only when DEBUG is also
        // enabled.
        if (!Log.isLoggable("Vision", Log.ERROR)) {
            return 0;
        } else {
            boolean shouldLogStackTrace = Log.isLoggable("Vision", Log.DEBUG);
            String formattedMessage = String.format(logInfo, args);
            if (shouldLogStackTrace) {
                return Log.e("Vision", formattedMessage, ex);
            } else {
                // String.valueOf yields "null" for a null throwable, otherwise its toString.
                String formattedThrowable = String.valueOf(ex);
                // Capacity covers the message, the two characters of ": " and the throwable text,
                // e.g. "load failed" and "java.io.IOException" give 11+2+19=32.
                StringBuilder stringBuilder = new StringBuilder(formattedMessage.length() + 2 + formattedThrowable.length());
                stringBuilder.append(formattedMessage);
                stringBuilder.append(": ");
                stringBuilder.append(formattedThrowable);
                return Log.e("Vision", stringBuilder.toString());
            }
        }
    }
}
