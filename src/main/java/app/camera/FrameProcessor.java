package app.camera;

import com.lannerex.kompendium.ui.tools.barcode.common.GraphicOverlay;

import java.nio.ByteBuffer;

/**
 * Receives the camera's preview frames (NV21 bytes) one by one.
 */
public interface FrameProcessor {

    void process(ByteBuffer data, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay);

    /** Releases whatever the processor holds; no frames follow. */
    void stop();
}
