package com.lannerex.kompendium.ui.tools.barcode.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

import camera.CameraSource;

/**
 * Shows the camera preview: holds its own SurfaceView (first child, under the GraphicOverlay the
 * layout adds) and starts the CameraSource on it once its surface exists.
 */
public class CameraSourcePreview extends FrameLayout {

    private final SurfaceView surfaceView;
    private CameraSource cameraSource;
    private boolean startRequested;
    private boolean surfaceAvailable;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        // Index 0 keeps the surface under any child the layout adds, such as the GraphicOverlay.
        addView(surfaceView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Starts the source on this preview's surface now, or as soon as the surface is created; the
     * source draws on the overlay it was built with. */
    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        // Only a different source is stopped first; passing the same source again leaves it
        // running and just requests a start.
        if (this.cameraSource != null && this.cameraSource != cameraSource) {
            stop();
        }
        this.cameraSource = cameraSource;
        // A null source clears the request, so nothing starts until start() is called with a
        // source.
        startRequested = cameraSource != null;
        startIfReady();
    }

    /** Stops the camera source, if any; start() starts it again. */
    public void stop() {
        startRequested = false;
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceReady()) {
            // Cleared before starting, so a later surfaceCreated does not start the same source a
            // second time, even if this start throws.
            startRequested = false;
            cameraSource.start(surfaceView.getHolder());
        }
    }

    /**
     * True once surfaceCreated was reported or the holder's surface is valid. A holder with no
     * Surface object at all (a real SurfaceView always has one; Robolectric's stand-in holder has
     * none and never reports surfaceCreated) counts as ready, so the camera starts at once there.
     */
    private boolean surfaceReady() {
        if (surfaceAvailable) {
            return true;
        }
        Surface surface = surfaceView.getHolder().getSurface();
        return surface == null || surface.isValid();
    }

    private final class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceAvailable = true;
            try {
                startIfReady();
            } catch (IOException | RuntimeException e) {
                Log.e("CameraSourcePreview", "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // From now on readiness depends only on whether the holder's surface is valid.
            surfaceAvailable = false;
        }
    }
}
