// Stand-in for Firebase ML Kit's FirebaseVisionImage (the real one needs the phone's Google Play
// services vision module): a copy of one camera frame's bytes with its metadata, for the
// stand-in barcode detector.
package com.google.firebase.ml.vision.common;

import java.nio.ByteBuffer;

/**
 * Only fromByteBuffer here. ML Kit can also build images from bitmaps, byte arrays and media
 * images.
 */
public class FirebaseVisionImage {

    private final byte[] data;
    private final FirebaseVisionImageMetadata metadata;

    private FirebaseVisionImage(byte[] data, FirebaseVisionImageMetadata metadata) {
        this.data = data;
        this.metadata = metadata;
    }

    /**
     * Copies the buffer's remaining bytes (its position is left unchanged), so the caller may
     * reuse the buffer while the detector works.
     */
    public static FirebaseVisionImage fromByteBuffer(ByteBuffer byteBuffer, FirebaseVisionImageMetadata metadata) {
        if (byteBuffer == null || metadata == null) {
            throw new NullPointerException("byteBuffer and metadata must not be null");
        }
        ByteBuffer source = byteBuffer.duplicate();
        byte[] data = new byte[source.remaining()];
        source.get(data);
        return new FirebaseVisionImage(data, metadata);
    }

    /** The frame's bytes; read by the stand-in detector. */
    public byte[] getData() {
        return data;
    }

    /** Read by the stand-in detector. */
    public FirebaseVisionImageMetadata getMetadata() {
        return metadata;
    }
}
