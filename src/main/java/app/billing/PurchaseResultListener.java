package app.billing;

import com.android.billingclient.api.Purchase;
import com.revenuecat.purchases.j_2;

/**
 * Receives the Purchase with a j_2 value; also inherits onReceived.
 */
public interface PurchaseResultListener extends CustomerInfoListener {

    void onPurchaseResult(Purchase purchase, j_2 customerInfo);

}
