package tools;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One-time setup shared by all graphic overlays. Every GraphicOverlay calls initialize() when it
 * is built; only the first call does anything, later calls return at once.
 */
public final class OverlaySetup {

    public static final OverlaySetup INSTANCE = new OverlaySetup();

    private final AtomicBoolean initialized = new AtomicBoolean();

    private OverlaySetup() {
    }

    /** Idempotent; safe from any thread. */
    public void initialize() {
        // compareAndSet lets exactly one caller through, even when several threads build overlays
        // at once.
        if (initialized.compareAndSet(false, true)) {
            android.util.Log.d("OverlaySetup", "Graphic overlays initialized");
        }
    }
}
