package com.lannerex.kompendium.ui.tools.barcode.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import tools.OverlaySetup;

// View which displays a set of {@link Graphic} objects with each graphic a visual representation of something to be
// overlaid on top of the camera preview.
public final class GraphicOverlay extends View {

    /**
     * Guards graphics and the preview size, which may be changed from a camera thread while onDraw
     * runs on the UI thread.
     */
    private final Object lock = new Object();
    private final ArrayList<Graphic> graphics;
    private int previewWidth;
    private int previewHeight;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        OverlaySetup.INSTANCE.initialize();
        graphics = new ArrayList<>();
    }

    /**
     * Base class for a custom graphics object to be rendered within the graphic overlay. Subclass this and implement the
     * {@link Graphic#draw} method to define the graphics element.
     * Add instances to the overlay using {@link GraphicOverlay#addGraphic}.
     */
    public abstract static class Graphic {
        public Graphic(GraphicOverlay overlay) {
        }

        public abstract void draw(Canvas canvas);
    }

    /**
     * Removes all graphics from the overlay.
     */
    public final void clearGraphics() {
        synchronized (lock) {
            graphics.clear();
        }
        // postInvalidate is used instead of invalidate so callers off the UI thread can trigger a
        // redraw.
        postInvalidate();
    }

    /**
     * Adds a graphic to the overlay.
     */
    public final void addGraphic(Graphic graphic) {
        synchronized (lock) {
            // No redraw is requested here; added graphics appear only on the next invalidation,
            // such as after clearGraphics or setPreviewSize.
            graphics.add(graphic);
        }
    }

    /**
     * Sets the camera preview size.
     */
    public final void setPreviewSize(int previewWidth, int previewHeight, int facing) {
        // The facing argument is accepted but not stored.
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
        }
        postInvalidate();
    }

    /**
     * Draws the overlay with its associated graphic objects.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            // A zero preview size means no size has been set yet; the width and height results are
            // not used either way.
            if (previewWidth != 0 && previewHeight != 0) {
                getWidth();
                getHeight();
            }
            // Drawing happens while holding the lock, so a graphic's draw must not call back into
            // methods that take it from another thread.
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
