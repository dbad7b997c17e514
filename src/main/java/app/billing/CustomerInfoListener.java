package app.billing;

import com.revenuecat.purchases.l_2;

public interface CustomerInfoListener {

    /**
     * Receives an l_2 value together with an acknowledged flag.
     */
    void onReceived(l_2 customerInfo, boolean acknowledged);

}
