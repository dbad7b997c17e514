/*
 * Decides where the app starts: it reads the onboarding flag from AppPreferences and starts
 * OnboardingActivity when it is set, or MainActivity otherwise, with no layout of its own.
 */
package com.lannerex.kompendium.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.database.AppPreferences;

@SuppressLint("CustomSplashScreen")
public final class SplashActivity extends AppCompatActivity {

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean isOnboarding = AppPreferences.INSTANCE.isOnboarding(getApplicationContext());

        if (isOnboarding) {
            Intent onboardingActivity = new Intent(this, OnboardingActivity.class);
            startActivity(onboardingActivity);
        } else {
            Intent mainActivity = new Intent(this, MainActivity.class);
            startActivity(mainActivity);
        }

        // Runs in both branches, so back from the started activity never returns to this routing
        // screen.
        finish();
    }
}
