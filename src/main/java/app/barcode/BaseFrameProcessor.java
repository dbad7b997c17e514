package app.barcode;

import android.graphics.Bitmap;

import app.camera.BitmapUtils;
import app.camera.FrameMetadata;
import app.camera.FrameProcessor;

import b3.h_2;

import com.lannerex.kompendium.ui.tools.barcode.common.GraphicOverlay;

import g7.i_2;

import java.nio.ByteBuffer;

import y4.b_2;

/**
 * 将每一帧转为可用其他ML工具的数据格式。
 */
public abstract class BaseFrameProcessor<T> implements FrameProcessor {

    /**
     * One-slot queue: a new frame overwrites any frame still waiting, so only the newest is
     * processed.
     */
    private ByteBuffer pendingData;

    private FrameMetadata pendingMetadata;

    /**
     * Non-null while a frame is being detected; process() starts work only when both fields are
     * null.
     */
    private ByteBuffer processingData;

    private FrameMetadata processingMetadata;

    private void detectAndProcess(Bitmap bitmap, y4.a_2 image, FrameMetadata metadata, GraphicOverlay graphicOverlay) {
        // The next pending frame is pulled only from the success callback.
        this.detect(image).e(result -> {
            i_2.d(metadata);
            this.onSuccess(bitmap, result, metadata, graphicOverlay);
            this.processPending(graphicOverlay);
        }).c(error -> {
            i_2.f(error, "e");
            this.onError(error);
        });
    }

    private synchronized void processPending(GraphicOverlay graphicOverlay) {
        // When nothing is pending this sets processing to null, so the next process() call starts
        // at once.
        this.processingData = this.pendingData;
        this.processingMetadata = this.pendingMetadata;
        this.pendingData = null;
        this.pendingMetadata = null;

        ByteBuffer data = this.processingData;
        if (data != null) {
            FrameMetadata metadata = this.processingMetadata;
            if (metadata != null) {
                i_2.d(this.processingData);
                i_2.d(this.processingMetadata);
                this.processFrame(data, metadata, graphicOverlay);
            }
        }
    }

    private void processFrame(ByteBuffer data, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay) {
        b_2 metadata = new b_2.a_2()
                .b(17)
                .e(frameMetadata.getWidth())
                .c(frameMetadata.getHeight())
                .d(frameMetadata.getRotation())
                .a();

        // The bitmap is built from the same buffer before detection starts.
        Bitmap bitmap = BitmapUtils.INSTANCE.getBitmap(data, frameMetadata);
        y4.a_2 image = y4.a_2.a(data, metadata);
        i_2.e(image, "fromByteBuffer(data, metadata)");

        this.detectAndProcess(bitmap, image, frameMetadata, graphicOverlay);
    }

    @Override
    public synchronized void process(ByteBuffer data, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay) {
        i_2.f(data, "data");
        i_2.f(frameMetadata, "frameMetadata");
        i_2.f(graphicOverlay, "graphicOverlay");

        // Stored even when busy; the frame waits here until the current detection succeeds.
        this.pendingData = data;
        this.pendingMetadata = frameMetadata;

        if (this.processingData == null && this.processingMetadata == null) {
            this.processPending(graphicOverlay);
        }
    }

    protected abstract h_2<T> detect(y4.a_2 image);

    protected abstract void onSuccess(Bitmap bitmap, T results, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay);

    protected abstract void onError(Exception exception);

}
