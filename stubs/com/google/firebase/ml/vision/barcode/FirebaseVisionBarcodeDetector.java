// Stand-in for Firebase ML Kit's FirebaseVisionBarcodeDetector: the real one needs the phone's
// Google Play services vision module, which cannot run here. This one decodes the frame's
// luminance with ZXing on a background thread and reports through a real play-services Task.
package com.google.firebase.ml.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.Closeable;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class FirebaseVisionBarcodeDetector implements Closeable {

    private static final Map<DecodeHintType, Object> HINTS = new EnumMap<>(DecodeHintType.class);

    static {
        HINTS.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // Only these formats are looked for, whereas ML Kit's default options accept all its
        // formats, PDF417 and Aztec among them.
        HINTS.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.ITF,
                BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX));
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "barcode-detector");
        thread.setDaemon(true);
        return thread;
    });

    public FirebaseVisionBarcodeDetector() {
    }

    /**
     * Decodes the image on a background thread. The Task succeeds with one barcode per code
     * found (an empty list when there is none) and fails only when the image cannot be read;
     * listeners added without an executor run on the main thread.
     */
    public Task<List<FirebaseVisionBarcode>> detectInImage(FirebaseVisionImage image) {
        try {
            return Tasks.call(executor, () -> decode(image.getData(), image.getMetadata()));
        } catch (RejectedExecutionException e) {
            return Tasks.forException(new IllegalStateException("The detector is closed", e));
        }
    }

    public void close() throws IOException {
        executor.shutdownNow();
    }

    /**
     * Decodes NV21 bytes: the first width*height bytes are the luminance plane. The frame is
     * tried as it is first, then turned by the metadata's rotation (quarter turns) if that differs.
     */
    private static List<FirebaseVisionBarcode> decode(byte[] nv21, FirebaseVisionImageMetadata metadata) {
        int width = metadata.getWidth();
        int height = metadata.getHeight();
        if (nv21.length < width * height) {
            throw new IllegalArgumentException("Frame holds " + nv21.length + " bytes, less than "
                    + width + "x" + height);
        }
        Result result = decodeLuminance(nv21, width, height);
        int rotation = metadata.getRotation() & 3;
        if (result == null && rotation != 0) {
            byte[] turned = nv21;
            int w = width;
            int h = height;
            for (int i = 0; i < rotation; i++) {
                turned = rotateClockwise(turned, w, h);
                int swap = w;
                w = h;
                h = swap;
            }
            result = decodeLuminance(turned, w, h);
        }
        // Gives at most one barcode per image, while ML Kit's detector can report several codes in
        // one frame.
        return result == null || result.getText() == null
                ? Collections.emptyList()
                : Collections.singletonList(new FirebaseVisionBarcode(result.getText()));
    }

    private static Result decodeLuminance(byte[] luminance, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height,
                0, 0, width, height, false);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), HINTS);
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /** The luminance plane of a width x height frame turned a quarter clockwise. */
    private static byte[] rotateClockwise(byte[] luminance, int width, int height) {
        byte[] turned = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                turned[x * height + (height - 1 - y)] = luminance[y * width + x];
            }
        }
        return turned;
    }
}
