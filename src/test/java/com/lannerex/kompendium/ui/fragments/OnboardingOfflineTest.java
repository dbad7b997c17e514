/*
 * Robolectric tests of onboarding's offline data step. setUp opens OnboardingActivity, taps the
 * German button and checks that navigation reaches the offline fragment. clickDownload records
 * every status text, clicks download, and runs the main looper until a given destination is
 * reached or the button is enabled again, failing after 20 seconds. One test downloads from a
 * DataServer and continues to the terms screen; the other aims the app at a port with no server
 * and expects the failure text.
 */
package com.lannerex.kompendium.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.lannerex.android.kompendium.R;
import com.lannerex.kompendium.DataServer;
import com.lannerex.kompendium.TestState;
import com.lannerex.kompendium.data.local.LocalDataSourceImpl;
import com.lannerex.kompendium.ui.activities.OnboardingActivity;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Onboarding's offline data step. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingOfflineTest {
    private OnboardingActivity activity;
    private NavController nav;
    /**
     * Holds each status text in the order it was set, so a test can check intermediate stages such
     * as 100% after the download has finished.
     */
    private final List<String> texts = new ArrayList<>();

    @Before
    public void setUp() {
        TestState.reset();
        activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        nav = Navigation.findNavController(activity, R.id.nav_host_onboarding);
        activity.findViewById(R.id.german_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.onboardingOfflineFragment, nav.getCurrentDestination().getId());
    }

    /**
     * Pass -1 to stop only when the button is enabled again, because no destination has that id.
     */
    private String clickDownload(int until) {
        TextView status = activity.findViewById(R.id.status_text);
        status.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            public void afterTextChanged(Editable s) { texts.add(s.toString()); }
        });
        activity.findViewById(R.id.download_button).performClick();
        // The button is disabled as soon as the download starts, so it cannot be pressed twice.
        assertFalse(activity.findViewById(R.id.download_button).isEnabled());
        // The state and progress are posted to the main looper and a later post replaces one not
        // yet run: the looper runs without pause, as on a phone, so each stage is seen.
        long end = System.currentTimeMillis() + 20_000;
        while (nav.getCurrentDestination().getId() != until && !activity.findViewById(R.id.download_button).isEnabled()) {
            // Fails the test after the 20-second limit instead of looping forever.
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return status.getText().toString();
    }

    @Test
    public void downloadShowsProgress_integrates_andGoesOnToTheTerms() throws Exception {
        try (DataServer server = DataServer.start()) {
            // The server is closed as soon as the terms screen is reached; the checks after it use
            // only the activity and the local database.
            clickDownload(R.id.onboardingTermsFragment);
        }
        assertEquals(R.id.onboardingTermsFragment, nav.getCurrentDestination().getId());
        // Passing the recorded texts as the message shows every stage when the check fails.
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.on_boarding_downloading) + " 100%"));
        // The integrated data is read back from the local database: 46 medicaments, including
        // "Aspirello 500".
        List<String> names = SettingsUpdateTest.medicationNames();
        assertEquals(46, names.size());
        assertTrue(names.contains("Aspirello 500"));
    }

    /** Points the app at a port where no server listens. */
    static void noServer() throws Exception {
        // Port 0 makes the system pick a free port; the socket is closed on leaving the try, so
        // nothing listens on it when the app connects.
        try (ServerSocket free = new ServerSocket(0)) {
            LocalDataSourceImpl.setServerUrl("http://127.0.0.1:" + free.getLocalPort() + "/");
        }
    }

    @Test
    public void withTheServerDown_theFailureShowsAndTheButtonIsEnabledAgain() throws Exception {
        noServer();
        String status = clickDownload(-1);
        // A failed download leaves the flow on the offline step, with a failure text and the
        // button enabled again.
        assertTrue(status, status.startsWith("The download failed: "));
        assertEquals(R.id.onboardingOfflineFragment, nav.getCurrentDestination().getId());
    }
}
