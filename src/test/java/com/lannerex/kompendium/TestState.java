package com.lannerex.kompendium;

import static org.robolectric.util.ReflectionHelpers.setStaticField;

import androidx.lifecycle.MutableLiveData;

import app.database.AppPreferences;
import app.repository.KompendiumFacade;

import com.lannerex.kompendium.data.KompendiumDataBase;

import html.PurchaseManager;

import android.content.Context;
import android.os.Looper;

import app.update.DownloadState;

import com.lannerex.kompendium.data.local.LocalDataSourceImpl;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric keeps one class loader across tests, so the app's process-wide singletons would
 * carry one test's state into the next; each test starts from a new process's state.
 */
public final class TestState {
    private TestState() {
    }

    public static void reset() {
        // Back to the values of a fresh process, before first use.
        for (String field : new String[]{"preferences", "baseUrlLive", "languageLive", "versionLive"}) {
            setStaticField(AppPreferences.class, field, null);
        }
        KompendiumDataBase.setInstance(null);
        setStaticField(KompendiumFacade.class, "kompendiumDataRepo", null);
        setStaticField(KompendiumFacade.class, "history", null);
        setStaticField(KompendiumFacade.class, "changeListener", null);
        // These go to empty lists, as in a process where no data has been loaded.
        for (String field : new String[]{"categories", "categoryNames", "medications", "medicationNames", "substances", "substanceNames"}) {
            setStaticField(KompendiumFacade.class, field, Collections.emptyList());
        }
        ((MutableLiveData<?>) PurchaseManager.INSTANCE.getPurchasedState()).setValue(null);
    }

    /** Runs the main looper until the condition holds; background work posts its results there. */
    public static void await(BooleanSupplier condition) {
        // Waits 20 s at most. Each round runs the main looper's work, checks the condition, then
        // sleeps 20 ms so background threads can post more.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // Idling before the first check makes await(() -> true) a way to run pending
            // main-looper work once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Gives the app what onboarding leaves behind: the server's database integrated, its version
     * stored, the terms accepted and the data repository open.
     */
    public static Context installDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        DownloadState state = new DownloadState();
        LocalDataSourceImpl source = new LocalDataSourceImpl();
        // Needs a DataServer started first, since the download comes from the URL it sets. The
        // download comes before the integration, and both share one state object.
        source.startDownload(context, state);
        source.integrateNewDatabase(context, state);
        // Delivers what both steps posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        AppPreferences.INSTANCE.setTermsAccepted(true, context);
        // Opened last, once the database is integrated and the terms are stored.
        KompendiumFacade.INSTANCE.initDataRepo(context);
        return context;
    }
}
