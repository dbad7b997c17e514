/*
 * Converts NV21 camera frames into Firebase vision images and runs a subclass's detect on them,
 * keeping at most one detection in flight. process stores each incoming frame as pending,
 * overwriting any frame that has not started yet, and starts it only when nothing is being
 * processed. When a detection finishes, either listener calls processPending to take the newest
 * waiting frame. As a result, frames that arrive during a slow detection are dropped, except the
 * latest one. Subclasses supply detect, onSuccess and onError.
 */
package app.barcode;

import android.graphics.Bitmap;

import app.camera.BitmapUtils;
import app.camera.FrameMetadata;
import app.camera.FrameProcessor;

import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata;
import com.lannerex.kompendium.ui.tools.barcode.common.GraphicOverlay;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

/**
 * 将每一帧转为可用其他ML工具的数据格式。
 */
public abstract class BaseFrameProcessor<T> implements FrameProcessor {

    /**
     * Newest frame waiting to run. Each process call replaces it, and processPending clears it
     * when the frame is taken.
     */
    private ByteBuffer pendingData;

    private FrameMetadata pendingMetadata;

    /**
     * Frame currently under detection. A non-null value marks the processor busy, and it returns
     * to null when a finished detection finds nothing pending.
     */
    private ByteBuffer processingData;

    private FrameMetadata processingMetadata;

    private void detectAndProcess(Bitmap bitmap, FirebaseVisionImage image, FrameMetadata metadata, GraphicOverlay graphicOverlay) {
        // The next pending frame is pulled when the detection ends, whether it succeeds or fails.
        this.detect(image).addOnSuccessListener(result -> {
            // metadata is the one captured when this frame started, not whatever frame is pending
            // now.
            Intrinsics.checkNotNull(metadata);
            this.onSuccess(bitmap, result, metadata, graphicOverlay);
            this.processPending(graphicOverlay);
        }).addOnFailureListener(error -> {
            Intrinsics.checkNotNullParameter(error, "e");
            this.onError(error);
            this.processPending(graphicOverlay);
        });
    }

    /**
     * Moves pending into processing and clears pending, so no frame is processed twice. With
     * nothing pending, processing becomes null, which lets the next process call start at once.
     */
    private synchronized void processPending(GraphicOverlay graphicOverlay) {
        this.processingData = this.pendingData;
        this.processingMetadata = this.pendingMetadata;
        this.pendingData = null;
        this.pendingMetadata = null;

        ByteBuffer data = this.processingData;
        if (data != null) {
            FrameMetadata metadata = this.processingMetadata;
            if (metadata != null) {
                Intrinsics.checkNotNull(this.processingData);
                Intrinsics.checkNotNull(this.processingMetadata);
                // Bitmap conversion and image creation run while the lock is held. detect only
                // returns a Task, and its listeners call back into processPending later.
                this.processFrame(data, metadata, graphicOverlay);
            }
        }
    }

    private void processFrame(ByteBuffer data, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay) {
        // Declares the buffer as NV21 with the frame's width, height and rotation. The bytes must
        // match that layout.
        FirebaseVisionImageMetadata metadata = new FirebaseVisionImageMetadata.Builder()
                .setFormat(FirebaseVisionImageMetadata.IMAGE_FORMAT_NV21)
                .setWidth(frameMetadata.getWidth())
                .setHeight(frameMetadata.getHeight())
                .setRotation(frameMetadata.getRotation())
                .build();

        // A bitmap built from the same bytes is passed to onSuccess for display.
        Bitmap bitmap = BitmapUtils.INSTANCE.getBitmap(data, frameMetadata);
        FirebaseVisionImage image = FirebaseVisionImage.fromByteBuffer(data, metadata);
        Intrinsics.checkNotNullExpressionValue(image, "fromByteBuffer(data, metadata)");

        this.detectAndProcess(bitmap, image, frameMetadata, graphicOverlay);
    }

    @Override
    public synchronized void process(ByteBuffer data, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(frameMetadata, "frameMetadata");
        Intrinsics.checkNotNullParameter(graphicOverlay, "graphicOverlay");

        // Stored even when busy; the frame waits here until the current detection ends.
        this.pendingData = data;
        this.pendingMetadata = frameMetadata;

        // Both processing fields null means idle, so the frame just stored starts now. Otherwise
        // it waits and may be overwritten by a later frame.
        if (this.processingData == null && this.processingMetadata == null) {
            this.processPending(graphicOverlay);
        }
    }

    protected abstract Task<T> detect(FirebaseVisionImage image);

    protected abstract void onSuccess(Bitmap bitmap, T results, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay);

    protected abstract void onError(Exception exception);

}
