/*
 * Callback interface with one method that receives a PurchasesError.
 */
package app.billing;

import com.revenuecat.purchases.PurchasesError;

public interface ErrorListener {

    void onError(PurchasesError error);
}
