package app.billing;

import com.revenuecat.purchases.j_2;

/**
 * Single-method interface, so it can be given as a lambda.
 */
public interface ErrorListener {

    void onError(j_2 error);
}
