package app.billing;

import com.revenuecat.purchases.j_2;
import com.revenuecat.purchases.l_2;

/**
 * Success delivers an l_2 value; failure delivers a j_2 value.
 */
public interface CustomerInfoCallback {
	void onCustomerInfo(l_2 customerInfo);

	void onFailure(j_2 error);
}
