/*
 * Displays the onboarding layout and adds no logic of its own beyond inflating it.
 */
package com.lannerex.kompendium.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lannerex.android.kompendium.R;

public final class OnboardingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_onboarding);
    }
}
