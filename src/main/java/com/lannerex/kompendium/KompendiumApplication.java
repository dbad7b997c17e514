/*
 * On start-up, configures the Purchases SDK with debug logging, sets the data server URL,
 * initialises the content repository and then initialises Firebase.
 */
package com.lannerex.kompendium;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.revenuecat.purchases.Purchases;

import app.repository.KompendiumFacade;
import com.lannerex.android.kompendium.R;
import com.lannerex.kompendium.data.local.LocalDataSourceImpl;

public final class KompendiumApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    Purchases.Companion purchases = Purchases.Companion;
    purchases.setDebugLogsEnabled(true);
    purchases.configure(this, "YOUR_REVENUECAT_API_KEY");
    // Runs before initContentRepo on the next line, so the URL is already set when the repository
    // is initialised.
    LocalDataSourceImpl.setServerUrl(getString(R.string.data_server_url));
    KompendiumFacade.INSTANCE.initContentRepo();
    FirebaseApp.initializeApp(this);
  }

}
