/*
 * Drives the barcode screen with synthetic camera frames. A ZXing barcode is drawn into an NV21
 * buffer and fed through the shadow camera's preview callback, then the test waits on the main
 * looper for the screen's reaction. A known code must start MainActivity with the medicament name
 * as ccode. Unknown or short codes must toast the not-found message, and an unreadable frame must
 * not stop later frames. Camera restart on resume and the missing-permission case are also
 * covered.
 */
package com.lannerex.kompendium.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.util.Size;
import android.view.SurfaceHolder;

import camera.CameraSource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.lannerex.android.kompendium.R;
import com.lannerex.kompendium.DataServer;
import com.lannerex.kompendium.TestState;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A pack's barcode seen by the camera opens its medicament. */
@RunWith(RobolectricTestRunner.class)
public class BarCodeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestState.reset();
    }

    /** Shows the code to the camera as one NV21 preview frame: dark bars on white. */
    private BarCodeActivity scan(BarcodeFormat format, String digits) throws Exception {
        // The camera permission is granted before setup because without it the activity leaves
        // cameraSource null, as the last test shows.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.INTERNET);
        BarCodeActivity activity = Robolectric.buildActivity(BarCodeActivity.class).setup().get();
        // cameraSource is private, so it is read by reflection.
        show(getField(activity, "cameraSource"), format, digits);
        return activity;
    }

    private static void show(CameraSource source, BarcodeFormat format, String digits) throws Exception {
        // The frame uses the source's own preview size, so the buffer length matches what its
        // callback expects.
        Size size = source.getPreviewSize();
        // The code is 80 pixels narrower than the frame and half as tall, which leaves 40 white
        // pixels on each side.
        BitMatrix bars = new MultiFormatWriter().encode(digits, format, size.getWidth() - 80, size.getHeight() / 2);
        // NV21 holds a full-size luminance plane followed by a half-size interleaved chroma plane.
        // That makes width*height*3/2 bytes, for example 460800 for 640x480.
        byte[] nv21 = new byte[size.getWidth() * size.getHeight() * 3 / 2];
        // Every byte starts at 0xFF, so the luminance plane is white and only bar pixels are set
        // to 0 below.
        Arrays.fill(nv21, (byte) 0xFF);
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                if (bars.get(x, y)) {
                    // Each bar pixel is shifted down by a quarter of the height and right by 40.
                    // At 640x480, bar pixel (0,0) lands at index 120*640+40 = 76840, inside the
                    // luminance plane.
                    nv21[(y + size.getHeight() / 4) * size.getWidth() + x + 40] = 0;
                }
            }
        }
        // The shadow camera hands the buffer to the preview callback as if the hardware had
        // produced it.
        Camera camera = getField(source, "camera");
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    @Test
    public void aPacksEan13OpensItsMedicament() throws Exception {
        try (DataServer server = DataServer.start()) {
            TestState.installDatabase();
            BarCodeActivity activity = scan(BarcodeFormat.EAN_13, "768051013001");
            // Decoding and lookup post their result to the main looper, so the test idles it until
            // an activity has started.
            TestState.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent main = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            // The medicament's name travels as the ccode extra, which MainActivityTest shows
            // opening that medicament.
            assertEquals("Aspirello 500", main.getStringExtra("ccode"));
        }
    }

    @Test
    public void anUnknownNumberOrAShortCodeShowsNotFound() throws Exception {
        try (DataServer server = DataServer.start()) {
            TestState.installDatabase();
            String notFound = app.getString(R.string.msg_bar_code_not_found);
            BarCodeActivity activity = scan(BarcodeFormat.EAN_13, "768099999001");
            TestState.await(() -> notFound.equals(ShadowToast.getTextOfLatestToast()));
            // Nothing is started for an unknown number.
            assertNull(shadowOf(activity).getNextStartedActivity());
            // Clearing the toast keeps the next wait from passing on the first toast.
            ShadowToast.reset();
            // The EAN-8 writer is given seven digits and must lead to the same not-found message.
            scan(BarcodeFormat.EAN_8, "7680510");
            TestState.await(() -> notFound.equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** A frame the detector cannot read (too short) fails its detection; the next frame is still read. */
    @Test
    public void afterAFailedDetectionTheNextFrameIsScanned() throws Exception {
        try (DataServer server = DataServer.start()) {
            TestState.installDatabase();
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.INTERNET);
            BarCodeActivity activity = Robolectric.buildActivity(BarCodeActivity.class).setup().get();
            CameraSource source = getField(activity, "cameraSource");
            // A 16-byte buffer is far smaller than a preview frame, so its detection fails.
            shadowOf((Camera) getField(source, "camera")).invokePreviewCallback(new byte[16]);
            show(source, BarcodeFormat.EAN_13, "768051013001");
            // Reaching a started activity proves the earlier failure did not stop the next frame
            // from being handled.
            TestState.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        }
    }

    /** A camera that fails to start once is built and started again when the screen resumes. */
    @Test
    public void aCameraThatFailedToStartStartsAgainOnResume() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.INTERNET);
        ActivityController<BarCodeActivity> controller = Robolectric.buildActivity(BarCodeActivity.class).setup();
        // The source is swapped while paused, so the next resume starts the replacement.
        controller.pause();
        setField(controller.get(), "cameraSource", new CameraSource(controller.get(), null) {
            @Override
            public synchronized void start(SurfaceHolder holder) throws IOException {
                throw new IOException("camera in use");
            }
        });
        // The first resume meets the failing start. The pause and second resume give the screen
        // the chance to build and start a new source.
        controller.resume().pause().resume();
        CameraSource source = getField(controller.get(), "cameraSource");
        // A non-null camera on the current source shows a started source replaced the failing one.
        assertNotNull(getField(source, "camera"));
    }

    @Test
    public void withoutThePermissionNoCameraOpens() {
        BarCodeActivity activity = Robolectric.buildActivity(BarCodeActivity.class).setup().get();
        // Without the grant no source is built, and the screen asks for the camera permission
        // instead.
        assertNull(getField(activity, "cameraSource"));
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
    }
}
