package app.billing;

import com.revenuecat.purchases.PurchaserInfo;

public interface CustomerInfoListener {

    /**
     * Receives a PurchaserInfo together with an acknowledged flag.
     */
    void onReceived(PurchaserInfo customerInfo, boolean acknowledged);

}
