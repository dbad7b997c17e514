package camera;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;

import app.camera.FrameMetadata;
import app.camera.FrameProcessor;

import com.lannerex.kompendium.ui.tools.barcode.common.GraphicOverlay;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Runs the back camera's preview (android.hardware.Camera) and hands every preview frame, as NV21
 * bytes with its FrameMetadata, to the frame processor. Frames arrive on the thread that called
 * start(), which must have a Looper (the main thread here).
 */
public class CameraSource {

    private static final int REQUESTED_WIDTH = 1280;
    private static final int REQUESTED_HEIGHT = 960;

    private final Activity activity;
    private final GraphicOverlay graphicOverlay;
    private final Object processorLock = new Object();

    private Camera camera;
    private int previewWidth;
    private int previewHeight;
    /** Frame rotation in quarter turns, as FrameMetadata and the detector expect it. */
    private int rotation;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private FrameProcessor frameProcessor;

    public CameraSource(Activity activity, GraphicOverlay graphicOverlay) {
        this.activity = activity;
        this.graphicOverlay = graphicOverlay;
    }

    /** Replaces the frame processor; the previous one is stopped. */
    public void setMachineLearningFrameProcessor(FrameProcessor processor) {
        synchronized (processorLock) {
            if (frameProcessor != null) {
                frameProcessor.stop();
            }
            frameProcessor = processor;
        }
    }

    /** Opens the camera and starts its preview on the holder's surface; does nothing if running. */
    public synchronized void start(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameraId = findBackCamera(info);
        Camera opened;
        try {
            opened = Camera.open(cameraId);
        } catch (RuntimeException e) {
            throw new IOException("Could not open camera " + cameraId, e);
        }
        if (opened == null) {
            throw new IOException("No camera to open");
        }
        try {
            facing = info.facing;
            int angle = frameAngle(info);
            rotation = angle / 90;
            opened.setDisplayOrientation(facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - angle) % 360 : angle);

            Camera.Parameters parameters = opened.getParameters();
            Camera.Size size = pickPreviewSize(parameters);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            parameters.setPreviewFormat(ImageFormat.NV21);
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            opened.setParameters(parameters);
            Camera.Size actual = opened.getParameters().getPreviewSize();
            previewWidth = actual != null ? actual.width : size != null ? size.width : REQUESTED_WIDTH;
            previewHeight = actual != null ? actual.height : size != null ? size.height : REQUESTED_HEIGHT;

            // A fresh array per frame (no callback buffers), so a frame still being detected on
            // another thread is never overwritten by the next one.
            opened.setPreviewCallback((data, cam) -> onFrame(data));
            opened.setPreviewDisplay(holder);
            opened.startPreview();
        } catch (IOException | RuntimeException e) {
            opened.setPreviewCallback(null);
            opened.release();
            throw e instanceof IOException ? (IOException) e : new IOException("Could not start camera preview", e);
        }
        camera = opened;
        if (graphicOverlay != null) {
            // The overlay shows upright frames, so width and height swap for a quarter turn.
            boolean sideways = rotation % 2 == 1;
            graphicOverlay.setPreviewSize(sideways ? previewHeight : previewWidth,
                    sideways ? previewWidth : previewHeight, facing);
        }
    }

    /** Stops the preview and releases the camera; the frame processor is kept. */
    public synchronized void stop() {
        if (camera == null) {
            return;
        }
        camera.stopPreview();
        camera.setPreviewCallback(null);
        camera.release();
        camera = null;
    }

    /** Stops the camera and the frame processor. */
    public void release() {
        stop();
        synchronized (processorLock) {
            if (frameProcessor != null) {
                frameProcessor.stop();
                frameProcessor = null;
            }
        }
    }

    /** The preview size chosen by the last start(), in the camera's (unrotated) orientation. */
    public Size getPreviewSize() {
        return new Size(previewWidth, previewHeight);
    }

    private void onFrame(byte[] data) {
        if (data == null) {
            return;
        }
        FrameMetadata metadata;
        synchronized (this) {
            if (camera == null) {
                return;
            }
            metadata = new FrameMetadata(previewWidth, previewHeight, rotation, facing);
        }
        synchronized (processorLock) {
            if (frameProcessor != null && graphicOverlay != null) {
                frameProcessor.process(ByteBuffer.wrap(data), metadata, graphicOverlay);
            }
        }
    }

    /** Returns the id of the first back-facing camera (camera 0 if none) and fills its info. */
    private static int findBackCamera(Camera.CameraInfo info) {
        int count = Camera.getNumberOfCameras();
        for (int id = 0; id < count; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return id;
            }
        }
        if (count > 0) {
            Camera.getCameraInfo(0, info);
        } else {
            info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            info.orientation = 0;
        }
        return 0;
    }

    /** Degrees the frame must turn clockwise to be upright on the current display. */
    private int frameAngle(Camera.CameraInfo info) {
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (info.orientation + degrees) % 360
                : (info.orientation - degrees + 360) % 360;
    }

    /** The supported size closest to 1280x960, or the current preview size if none are listed. */
    private static Camera.Size pickPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return parameters.getPreviewSize();
        }
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int diff = Math.abs(size.width - REQUESTED_WIDTH) + Math.abs(size.height - REQUESTED_HEIGHT);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
