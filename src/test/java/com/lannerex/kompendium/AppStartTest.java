/*
 * Launches the splash activity the way the launcher would and checks where it routes. On a fresh
 * state it goes to onboarding. After the test installs the server's database as onboarding would,
 * it goes to the main screen. That screen is then laid out at a fixed 360x640dp xhdpi size with
 * native graphics and drawn into a PNG.
 */
package com.lannerex.kompendium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import com.lannerex.kompendium.ui.activities.MainActivity;
import com.lannerex.kompendium.ui.activities.OnboardingActivity;
import com.lannerex.kompendium.ui.activities.SplashActivity;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as Android does: the application, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Before
    public void setUp() {
        TestState.reset();
    }

    /**
     * Builds and fully sets up the splash screen, which must finish itself, and returns the intent
     * it started. getNextStartedActivity consumes that intent, so each launch builds a new splash.
     */
    private Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensOnboarding_laterRunsOpenTheMainScreen() throws Exception {
        // After reset nothing is installed, so the first launch goes to onboarding.
        assertEquals(OnboardingActivity.class.getName(), launch().getComponent().getClassName());

        // The screen it reaches with the data that onboarding leaves, saved as a picture (target/start.png).
        try (DataServer server = DataServer.start()) {
            // The server is started first because installDatabase downloads from it.
            TestState.installDatabase();
            Intent next = launch();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
            // Idling the main looper lets work posted during setup finish before the view is
            // drawn.
            shadowOf(Looper.getMainLooper()).idle();
            View root = main.get().getWindow().getDecorView();
            // The decor view's size comes from the configured qualifiers, and native graphics mode
            // makes the draw call render real pixels into the bitmap.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
            }
            // The activity is destroyed while the server is still running.
            main.close();
        }
    }
}
