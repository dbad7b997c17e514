/*
 * Runs MainActivity against a data server that serves its maintenance list from a temporary JSON
 * file, which is rewritten between steps. Entries carry an id, an app version, a database version,
 * a forceUpdate flag and messages in three languages, and locale qualifiers pick the message
 * shown. The tests check that a matching entry opens MaintenanceActivity with its message and that
 * a forced entry keeps the user there until it stops matching. They also check that an
 * informational entry shows once and that a non-matching entry opens nothing.
 */
package com.lannerex.kompendium.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import app.database.AppPreferences;
import app.repository.MaintenanceRepository;

import com.lannerex.android.kompendium.R;
import com.lannerex.kompendium.DataServer;
import com.lannerex.kompendium.TestState;

import java.io.File;
import java.nio.file.Files;

import models.MaintenanceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** MainActivity's maintenance check against the data server's list, changed between steps. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {
    private File list;
    private DataServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        // The file must exist before the server starts, because its path is passed as an argument;
        // it begins as an empty list.
        list = File.createTempFile("maintenance", ".json");
        write("");
        server = DataServer.start("--maintenance", list.getPath());
        context = TestState.installDatabase();
    }

    @After
    public void tearDown() {
        server.close();
        list.delete();
    }

    /** One entry (or none when id is empty); installDatabase stores database version 2024-06-01. */
    private void write(String entry) throws Exception {
        // Always wraps the entry in brackets, so write("") gives "[]".
        Files.write(list.toPath(), ("[" + entry + "]").getBytes("UTF-8"));
    }

    /**
     * Builds one entry by plain concatenation, so ids and versions must not contain quotes. For
     * example, id "i1" yields the messages "Wartung i1", "Maintenance i1" and "Entretien i1".
     */
    private static String entry(String id, String appVersion, String dbVersion, boolean forceUpdate) {
        return "{\"id\":\"" + id + "\",\"appVersion\":\"" + appVersion + "\",\"dbVersion\":\"" + dbVersion
                + "\",\"forceUpdate\":" + forceUpdate + ",\"messageDe\":\"Wartung " + id
                + "\",\"messageEn\":\"Maintenance " + id + "\",\"messageFr\":\"Entretien " + id + "\"}";
    }

    private static Intent next(Activity activity) {
        // A one-element array lets the lambda keep the intent it consumes.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent, so it is captured in the same call that tests
        // it.
        TestState.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private MaintenanceActivity openedMaintenance(String message) {
        // The main screen runs the check on setup and starts maintenance when an entry matches.
        Intent intent = next(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(MaintenanceActivity.class.getName(), intent.getComponent().getClassName());
        MaintenanceActivity activity = Robolectric.buildActivity(MaintenanceActivity.class, intent).setup().get();
        assertEquals(message, ((TextView) activity.findViewById(R.id.message_view)).getText().toString());
        return activity;
    }

    /** Waits until a check of the list sees the entry [expectedId] ("" for none); then nothing may have opened. */
    private void opensNothing(Activity activity, String expectedId) {
        // A separate repository instance asks the same server, so its answer shows what the
        // current list yields.
        LiveData<MaintenanceInfo> status = new MaintenanceRepository().getMaintenanceStatus(context);
        MaintenanceInfo placeholder = status.getValue();
        // The first value is recorded so the wait only accepts a later value whose id matches; ""
        // stands for no matching entry.
        TestState.await(() -> status.getValue() != placeholder && status.getValue().getId().equals(expectedId));
        long end = System.currentTimeMillis() + 500;
        // Idling for another half second lets a late start of another screen show up in the
        // assertion.
        TestState.await(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "de")
    public void maintenanceShowsItsMessage_checkAgainReturnsToTheMainScreenOnceItEnds() throws Exception {
        // A forced entry that matches; the German qualifier selects messageDe.
        write(entry("m1", "1.0.3-release", "2000-01-01", true));
        MaintenanceActivity maintenance = openedMaintenance("Wartung m1");
        // Checking again while m1 still matches must leave the screen in place.
        assertTrue(maintenance.findViewById(R.id.primary_button).performClick());
        opensNothing(maintenance, "m1");

        // m2 no longer matches, so the next check returns to the main screen and finishes
        // maintenance.
        write(entry("m2", "0.1", "2000-01-01", true));
        assertTrue(maintenance.findViewById(R.id.primary_button).performClick());
        assertEquals(MainActivity.class.getName(), next(maintenance).getComponent().getClassName());
        assertTrue(maintenance.isFinishing());
    }

    @Test
    @Config(qualifiers = "fr")
    public void infoMessageShowsOnce() throws Exception {
        // Not forced, and its database version equals the installed one; the French qualifier
        // selects messageFr.
        write(entry("i1", "0.1", "2024-06-01", false));
        MaintenanceActivity info = openedMaintenance("Entretien i1");

        assertTrue(info.findViewById(R.id.primary_button).performClick());
        // Dismissing the message stores its id.
        assertEquals("i1", AppPreferences.INSTANCE.getMessageId(context));
        assertEquals(MainActivity.class.getName(), next(info).getComponent().getClassName());
        // A new main screen still sees i1 but opens nothing, since it was already shown.
        opensNothing(Robolectric.buildActivity(MainActivity.class).setup().get(), "i1");
    }

    @Test
    public void noMatchOpensNothing() throws Exception {
        write(entry("m-old", "0.9.0-release", "2019-01-01", true));
        // Neither old version matches, so the status carries the empty id.
        opensNothing(Robolectric.buildActivity(MainActivity.class).setup().get(), "");
    }
}
