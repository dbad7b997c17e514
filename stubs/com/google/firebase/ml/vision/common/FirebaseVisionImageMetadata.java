// Stand-in for Firebase ML Kit's FirebaseVisionImageMetadata (the real one comes with the Google
// Play services vision module, which cannot run here): size and rotation of an NV21 frame.
package com.google.firebase.ml.vision.common;

public class FirebaseVisionImageMetadata {

    public static final int IMAGE_FORMAT_NV21 = 17;

    private final int width;
    private final int height;
    private final int rotation;

    private FirebaseVisionImageMetadata(Builder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.rotation = builder.rotation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Quarter turns, 0 to 3. */
    public int getRotation() {
        return rotation;
    }

    public static class Builder {
        private int width;
        private int height;
        private int rotation;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setRotation(int rotation) {
            if (rotation < 0 || rotation > 3) {
                throw new IllegalArgumentException("Rotation must be 0 to 3 quarter turns: " + rotation);
            }
            this.rotation = rotation;
            return this;
        }

        /**
         * This stub accepts only NV21 and does not keep the format, unlike ML Kit, which also
         * takes YV12 frames.
         */
        public Builder setFormat(int format) {
            if (format != IMAGE_FORMAT_NV21) {
                throw new IllegalArgumentException("Only NV21 frames are supported: " + format);
            }
            return this;
        }

        public FirebaseVisionImageMetadata build() {
            if (width <= 0 || height <= 0) {
                throw new IllegalArgumentException("Width and height must be positive");
            }
            return new FirebaseVisionImageMetadata(this);
        }
    }
}
