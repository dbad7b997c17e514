/*
 * Drives OnboardingActivity's navigation graph directly. The language buttons must store their
 * language and move to the offline step. The terms step must enable continue only after its
 * checkbox, link to the terms PDF, and on continue end onboarding and open the main screen. Each
 * test resets singletons and builds a fresh activity.
 */
package com.lannerex.kompendium.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.database.AppPreferences;

import com.lannerex.android.kompendium.R;
import com.lannerex.kompendium.TestState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    private OnboardingActivity activity;
    private NavController nav;

    @Before
    public void setUp() {
        TestState.reset();
        activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        nav = Navigation.findNavController(activity, R.id.nav_host_onboarding);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after each click lets work posted to the main looper, such as navigation, finish
        // before assertions.
        TestState.await(() -> true);
    }

    @Test
    public void languageButtonsStoreTheirLanguageAndGoToTheOfflineStep() {
        Context context = activity.getApplicationContext();
        assertEquals(R.id.onboardingFragmentOne, nav.getCurrentDestination().getId());
        click(R.id.french_button);
        assertEquals("fr", AppPreferences.INSTANCE.getLanguage(context));
        assertEquals(R.id.onboardingOfflineFragment, nav.getCurrentDestination().getId());

        // Going back recreates the first step, whose buttons may not exist yet, hence the wait.
        nav.popBackStack();
        TestState.await(() -> activity.findViewById(R.id.german_button) != null);
        click(R.id.german_button);
        assertEquals("de", AppPreferences.INSTANCE.getLanguage(context));
        assertEquals(R.id.onboardingOfflineFragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void termsCheckboxEnablesContinue_linkOpensTheTerms_continueOpensTheMainScreen() {
        // Navigating straight to the terms step skips the language and offline steps.
        nav.navigate(R.id.onboardingTermsFragment);
        TestState.await(() -> activity.findViewById(R.id.continue_button) != null);
        View next = activity.findViewById(R.id.continue_button);
        assertFalse(next.isEnabled());
        click(R.id.continue_checkbox);
        assertTrue(next.isEnabled());

        click(R.id.terms);
        // The terms link leaves the app through a view intent whose URL ends in the PDF name.
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertTrue(terms.getDataString().endsWith("TermsofService.pdf"));

        click(R.id.continue_button);
        // Continuing clears the onboarding flag before the main screen is started.
        assertFalse(AppPreferences.INSTANCE.isOnboarding(activity));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
