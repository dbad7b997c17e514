package app.billing;

import com.android.billingclient.api.Purchase;
import com.revenuecat.purchases.PurchaserInfo;

/**
 * Receives the Purchase with the PurchaserInfo after it; also inherits onReceived.
 */
public interface PurchaseSuccessListener extends CustomerInfoListener {

    void onPurchase(Purchase purchase, PurchaserInfo customerInfo);

}
