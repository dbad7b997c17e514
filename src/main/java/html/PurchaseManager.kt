package html

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.revenuecat.purchases.PurchaserInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getPurchaserInfoWith

/**
 * Holds the subscription state for the content screens. Both values are set on the main thread,
 * where the billing service answers.
 */
object PurchaseManager {
    /**
     * Both start without a value; observers get nothing until the first answer.
     */
    private val purchased = MutableLiveData<Boolean>()
    private val purchaseInfo = MutableLiveData<PurchaserInfo>()

    /** Null until the first answer; false after an error. */
    fun getPurchasedState(): LiveData<Boolean> = purchased

    /**
     * Asks the billing service again on every call. Purchased means the "yearsub" or "month_sub"
     * entitlement is active, the same rule the Settings screen uses; the purchased state is set
     * before the purchaser info, so observers of the info see the matching state.
     * Throws IllegalStateException if Purchases is not configured.
     */
    fun getPurchaseInfo(): LiveData<PurchaserInfo> {
        // Every call starts a new request, and its answer writes into the same two LiveData as
        // earlier calls.
        Purchases.sharedInstance.getPurchaserInfoWith(
            onError = { purchased.value = false },
            onSuccess = { info ->
                purchased.value = info.entitlements["yearsub"]?.isActive == true ||
                    info.entitlements["month_sub"]?.isActive == true
                purchaseInfo.value = info
            }
        )
        // Returned at once; until the answer arrives it holds the previous info, and an error
        // leaves that info in place.
        return purchaseInfo
    }
}
