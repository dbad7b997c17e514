// Stand-in for Firebase ML Kit's FirebaseVisionBarcode (the real one needs the phone's Google
// Play services vision module): one code found by the stand-in detector.
package com.google.firebase.ml.vision.barcode;

/**
 * Holds only the raw value, unlike ML Kit's class, which also gives format and bounds.
 */
public class FirebaseVisionBarcode {

    private final String rawValue;

    FirebaseVisionBarcode(String rawValue) {
        this.rawValue = rawValue;
    }

    /** The code's content as decoded, e.g. the 13 digits of an EAN-13. */
    public String getRawValue() {
        return rawValue;
    }
}
