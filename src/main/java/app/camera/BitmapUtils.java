package app.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Turns an NV21 preview frame into an upright Bitmap.
 */
public final class BitmapUtils {

    public static final BitmapUtils INSTANCE = new BitmapUtils();

    private static final String TAG = "BitmapUtils";

    private BitmapUtils() {
    }

    /**
     * Returns the frame as a Bitmap rotated by the metadata's rotation (and mirrored for a front
     * camera), or null when it cannot be converted. The buffer's position is left unchanged.
     */
    public Bitmap getBitmap(ByteBuffer data, FrameMetadata metadata) {
        try {
            int width = metadata.getWidth();
            int height = metadata.getHeight();
            ByteBuffer source = data.duplicate();
            byte[] nv21 = new byte[source.remaining()];
            source.get(nv21);
            YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            if (!image.compressToJpeg(new Rect(0, 0, width, height), 80, jpeg)) {
                return null;
            }
            byte[] bytes = jpeg.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                return null;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(metadata.getRotation() * 90);
            if (metadata.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                matrix.postScale(-1f, 1f);
            }
            if (matrix.isIdentity()) {
                return bitmap;
            }
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        } catch (RuntimeException | LinkageError e) {
            Log.e(TAG, "Could not convert the frame to a bitmap", e);
            return null;
        }
    }
}
