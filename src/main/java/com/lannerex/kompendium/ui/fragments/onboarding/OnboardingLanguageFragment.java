/*
 * First onboarding step: the layout offers French and German buttons that share one click
 * listener. That listener stores the chosen language in AppPreferences and then navigates to the
 * offline onboarding step.
 */
package com.lannerex.kompendium.ui.fragments.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.google.android.material.button.MaterialButton;
import com.lannerex.android.kompendium.R;

import com.lannerex.kompendium.util.ViewIds;

import app.database.AppPreferences;

public final class OnboardingLanguageFragment extends Fragment {

    /**
     * Shared by both buttons; the clicked view's id picks the language code.
     */
    private final View.OnClickListener clickListener = it -> {

        // Any id other than the French button, here the German one, yields "de".
        String language = it.getId() == R.id.french_button ? "fr" : "de";

        AppPreferences.INSTANCE.setLanguage(it.getContext(), language);

        Navigation.findNavController(it).navigate(R.id.action_onboardingFragmentOne_to_onboardingOfflineFragment);
    };

    // Inflate the layout for this fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_onboarding_language, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Listeners are attached here because getView() only returns the layout after onCreateView
        // has inflated it.
        super.onViewCreated(view, savedInstanceState);

        ((MaterialButton) getView().findViewById(ViewIds.french_button)).setOnClickListener(clickListener);
        ((MaterialButton) getView().findViewById(ViewIds.german_button)).setOnClickListener(clickListener);
    }
}
