/*
 * Exception for machine-learning errors. Both constructors reject an empty message and a code of
 * zero, and the code is not kept after those checks.
 */
package app.exception;

import app.error.DetailException;

import com.google.android.gms.common.internal.Preconditions;

public class MlException extends DetailException {

    public MlException(String message, int code) {
        // checkNotEmpty returns the message itself, so the check runs inside the superclass call.
        // An empty message throws IllegalArgumentException.
        super(Preconditions.checkNotEmpty(message, "Provided message must not be empty."));
        // A code of zero throws IllegalArgumentException after the superclass constructor has run.
        Preconditions.checkArgument(code != 0, "A FirebaseMLException should never be thrown for OK");
    }

    public MlException(String message, int code, Throwable cause) {
        super(Preconditions.checkNotEmpty(message, "Provided message must not be empty."), cause);
        Preconditions.checkArgument(code != 0, "A FirebaseMLException should never be thrown for OK");
    }

}
