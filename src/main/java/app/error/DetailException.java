package app.error;

import validation.Checks;

public class DetailException extends Exception {

    /**
     * Kept only so subclasses or frameworks can build an instance; it bypasses the non-empty
     * message check.
     */
    @Deprecated
    protected DetailException() {
    }

    /**
     * The message is checked before the superclass stores it, so an empty message never reaches
     * the exception.
     */
    public DetailException(String message) {
        super(Checks.checkNotEmpty(message, "Detail message must not be empty"));
    }

    public DetailException(String message, Throwable cause) {
        super(Checks.checkNotEmpty(message, "Detail message must not be empty"), cause);
    }

}
