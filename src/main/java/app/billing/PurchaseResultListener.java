package app.billing;

import com.android.billingclient.api.Purchase;
import com.revenuecat.purchases.PurchaserInfo;

/**
 * Receives the Purchase with the PurchaserInfo after it; also inherits onReceived.
 */
public interface PurchaseResultListener extends CustomerInfoListener {

    void onPurchaseResult(Purchase purchase, PurchaserInfo customerInfo);

}
