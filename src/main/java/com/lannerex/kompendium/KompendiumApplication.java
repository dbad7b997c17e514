package com.lannerex.kompendium;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.revenuecat.purchases.Purchases;

import app.repository.KompendiumFacade;

public final class KompendiumApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    Purchases.Companion purchases = Purchases.Companion;
    purchases.setDebugLogsEnabled(true);
    purchases.configure(this, "YOUR_REVENUECAT_API_KEY");
    KompendiumFacade.INSTANCE.initContentRepo();
    FirebaseApp.initializeApp(this);
  }

}
