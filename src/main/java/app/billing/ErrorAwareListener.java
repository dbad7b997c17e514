package app.billing;

import com.revenuecat.purchases.f_2;
import com.revenuecat.purchases.l_2;

/**
 * Success delivers an l_2 value; failure delivers an f_2 value.
 */
public interface ErrorAwareListener {
    void onSuccess(l_2 customerInfo);

    void onError(f_2 exception);
}
