/*
 * Checked exception whose public constructors require a non-empty message, checked through Play
 * services Preconditions before it reaches Exception.
 */
package app.error;

import com.google.android.gms.common.internal.Preconditions;

public class DetailException extends Exception {

    @Deprecated
    protected DetailException() {
    }

    public DetailException(String message) {
        super(Preconditions.checkNotEmpty(message, "Detail message must not be empty"));
    }

    public DetailException(String message, Throwable cause) {
        super(Preconditions.checkNotEmpty(message, "Detail message must not be empty"), cause);
    }

}
