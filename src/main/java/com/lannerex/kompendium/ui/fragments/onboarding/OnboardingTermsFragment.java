/*
 * Final onboarding step: the agreement checkbox sets the continue button's enabled state to match
 * whether it is checked. Tapping the terms text opens the terms document in an external viewer.
 * Continuing records acceptance in AppPreferences and then starts MainActivity.
 */
package com.lannerex.kompendium.ui.fragments.onboarding;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.lannerex.android.kompendium.R;
import com.lannerex.kompendium.ui.activities.MainActivity;

import com.lannerex.kompendium.util.ViewIds;

import app.database.AppPreferences;

public final class OnboardingTermsFragment extends Fragment {

    /**
     * Mirrors the checkbox: checking enables continue, and unchecking disables it again.
     */
    private final CompoundButton.OnCheckedChangeListener onAgreeCheckedChanged =
            (buttonView, isChecked) ->
                    ((MaterialButton) getView().findViewById(ViewIds.continueButton)).setEnabled(isChecked);

    private final View.OnClickListener onTermsClicked = it -> {
        Uri uri =
                Uri.parse("https://api.vendor.example/kp/TermsofService.pdf");
        // ACTION_VIEW hands the document's URI to whichever app on the device handles it.
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    };

    private final View.OnClickListener onContinueClicked = it -> {
        // The flag is saved before MainActivity is launched; this fragment does not finish its own
        // activity here.
        AppPreferences.INSTANCE.setTermsAccepted(true, it.getContext());
        startActivity(new Intent(getActivity(), MainActivity.class));
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Declares that this fragment takes part in the options menu.
        setHasOptionsMenu(true);
    }

    // Inflate the layout for this fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_onboarding_terms, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Listeners are wired here because getView() is only non-null once onCreateView has
        // returned the layout.
        super.onViewCreated(view, savedInstanceState);

        ((MaterialCheckBox) getView().findViewById(ViewIds.continueCheckbox))
                .setOnCheckedChangeListener(onAgreeCheckedChanged);

        ((TextView) getView().findViewById(ViewIds.terms)).setOnClickListener(onTermsClicked);
        ((MaterialButton) getView().findViewById(ViewIds.continueButton)).setOnClickListener(onContinueClicked);
    }
}
