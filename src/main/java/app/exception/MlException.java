package app.exception;

import app.error.b_2;

import b2.f_2;

public class MlException extends b_2 {

    public MlException(String message, int code) {
        super(f_2.h(message, "Provided message must not be empty."));
        // The code is only checked, never stored, by either constructor.
        f_2.b(code != 0, "A FirebaseMLException should never be thrown for OK");
    }

    public MlException(String message, int code, Throwable cause) {
        super(f_2.h(message, "Provided message must not be empty."), cause);
        f_2.b(code != 0, "A FirebaseMLException should never be thrown for OK");
    }

}
