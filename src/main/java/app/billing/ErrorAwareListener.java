package app.billing;

import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.PurchaserInfo;

/**
 * Success delivers a PurchaserInfo; failure delivers a PurchasesError.
 */
public interface ErrorAwareListener {
    void onSuccess(PurchaserInfo customerInfo);

    void onError(PurchasesError exception);
}
