/*
 * Robolectric tests of the settings screen's "check for update" flow. Each test first installs the
 * database from a default DataServer and checks it holds 46 medication names. It then starts a
 * second server that announces version 2024-07-15, opens settings, presses the check button and
 * works with the dialog that shows. Work that finishes in the background is followed by a
 * TestState.await call on the condition it must reach, such as a toast, a button text or a
 * non-empty name list. The first test confirms the dialog and expects the new data to be
 * integrated. The second takes the server away before confirming and expects the failure toast.
 */
package com.lannerex.kompendium.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;

import app.repository.KompendiumFacade;

import com.lannerex.android.kompendium.R;
import com.lannerex.kompendium.DataServer;
import com.lannerex.kompendium.TestState;
import com.lannerex.kompendium.ui.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.ResultCallback;

/** "Check for database update" in settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsUpdateTest {

    @Before
    public void setUp() {
        // Each test begins with TestState.reset(), so the 46-name count in installOld is taken
        // from a fresh state.
        TestState.reset();
    }

    static Activity openSettings() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigation.findNavController(activity, R.id.fragment_container).navigate(R.id.settingsFragment);
        // The settings fragment builds its view after the navigate call, so the activity is
        // returned only once the check button exists.
        TestState.await(() -> activity.findViewById(R.id.check_update_button) != null);
        return activity;
    }

    /** The medicament names as KompendiumFacade reads them from the database. */
    static List<String> medicationNames() {
        List<String> names = new ArrayList<>();
        KompendiumFacade.INSTANCE.getMedicationNames(new ResultCallback<List<String>>() {
            public void onSuccess(List<String> data) { names.addAll(data); }
            // The error text goes into the same list so that the wait also ends on failure. A
            // failure then shows as a one-entry list, which makes installOld's size check of 46
            // fail.
            public void onError(String message) { names.add(message); }
        });
        TestState.await(() -> !names.isEmpty());
        return names;
    }

    /** Installs the default server's database; the test then starts the newer server. */
    private static void installOld() throws Exception {
        // Try-with-resources closes the default server once the install is done, so the test can
        // start its own server with other arguments.
        try (DataServer old = DataServer.start()) {
            TestState.installDatabase();
        }
        assertEquals(46, medicationNames().size());
    }

    /** Opens settings and checks for an update: the dialog that shows. */
    private static AlertDialog updateDialog(Activity activity) {
        activity.findViewById(R.id.check_update_button).performClick();
        TestState.await(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersion_dialogDownloadsAndIntegratesIt_thenNoUpdateIsLeft() throws Exception {
        installOld();
        try (DataServer server = DataServer.start("--version", "2024-07-15", "--sql", "kompendium_update.sql")) {
            Activity activity = openSettings();
            String lastUpdate = ((TextView) activity.findViewById(R.id.last_update_text)).getText().toString();
            // The label must read like "Last data update: 01.06.2024 09:30", with a day.month.20yy
            // date and an hours:minutes time.
            assertTrue(lastUpdate, lastUpdate.matches("Last data update: \\d\\d\\.\\d\\d\\.20\\d\\d \\d\\d:\\d\\d"));
            AlertDialog dialog = updateDialog(activity);
            String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
            // The dialog text must name both dates: Jun 1, 2024 and the server's announced Jul 15,
            // 2024.
            assertTrue(message, message.contains("Jun 1, 2024") && message.contains("Jul 15, 2024"));

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            String done = activity.getString(R.string.data_update_sucessful);
            TestState.await(() -> done.equals(ShadowToast.getTextOfLatestToast()));
            // The name "Zusatzmedin" only counts once the success toast has shown, after the
            // server's update SQL has been integrated.
            assertTrue(medicationNames().contains("Zusatzmedin"));

            Button check = activity.findViewById(R.id.check_update_button);
            check.performClick();
            String none = activity.getString(R.string.no_update_available);
            // A second check must change the button text to no_update_available, which shows that
            // the integrated version is now the current one.
            TestState.await(() -> none.equals(check.getText().toString()));
        }
    }

    @Test
    public void aFailedDownload_toastsThatTheUpdateFailed() throws Exception {
        installOld();
        try (DataServer server = DataServer.start("--version", "2024-07-15")) {
            Activity activity = openSettings();
            AlertDialog dialog = updateDialog(activity);
            // The dialog already exists at this point, so the version check has passed; the server
            // goes away only before the download starts.
            OnboardingOfflineTest.noServer();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            String failed = activity.getString(R.string.data_update_failed);
            TestState.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
            // After the failure the update container is hidden again.
            assertEquals(View.GONE, activity.findViewById(R.id.update_container).getVisibility());
        }
    }
}
