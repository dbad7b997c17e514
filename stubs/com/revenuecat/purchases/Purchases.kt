// Stand-in for RevenueCat's billing service, which is not rebuilt here; it answers unpaid.
package com.revenuecat.purchases

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.billing.CustomerInfoCallback
import app.billing.ErrorListener
import app.billing.PurchaseSuccessListener
import com.android.billingclient.api.Purchase

/**
 * Answers every call on the main thread, like the real service. Unless a test's own call changes
 * it, the purchaser has no entitlement, there is no current offering and a purchase fails with
 * [PurchasesErrorCode.StoreProblemError].
 */
class Purchases private constructor(val apiKey: String) {
    private val main = Handler(Looper.getMainLooper())
    private var purchaserInfo = PurchaserInfo(EntitlementInfos(emptyMap()))
    private var offerings = Offerings(null, emptyMap())
    private var fetchError: PurchasesError? = null
    private var purchaseSuccess: Pair<Purchase, PurchaserInfo>? = null
    private var purchaseError = PurchasesError(PurchasesErrorCode.StoreProblemError, "Billing is not available in this build")

    fun getPurchaserInfo(listener: CustomerInfoCallback) = answer("getPurchaserInfo") {
        fetchError?.let { listener.onFailure(it) } ?: listener.onCustomerInfo(purchaserInfo)
    }

    fun getOfferings(onError: (PurchasesError) -> Unit, onSuccess: (Offerings) -> Unit) = answer("getOfferings") {
        fetchError?.let(onError) ?: onSuccess(offerings)
    }

    /** On success [PurchaseSuccessListener.onPurchase] gets the purchase and the purchaser info after it. */
    @Suppress("UNUSED_PARAMETER")
    fun purchasePackage(activity: Activity, packageToPurchase: Package, listener: PurchaseSuccessListener, errorListener: ErrorListener) =
        answer("purchasePackage ${packageToPurchase.identifier}") {
            val success = purchaseSuccess
            if (success == null) errorListener.onError(purchaseError) else {
                purchaserInfo = success.second
                listener.onPurchase(success.first, success.second)
            }
        }

    private fun answer(call: String, result: () -> Unit) {
        if (debugLogsEnabled) Log.d("Purchases", "$call (stand-in)")
        main.post(result)
    }

    // Test hooks; nothing in the app calls them.
    fun setEntitlementsForTest(vararg entitlements: EntitlementInfo) {
        purchaserInfo = PurchaserInfo(EntitlementInfos(entitlements.associateBy { it.identifier }))
    }
    fun setOfferingsForTest(offerings: Offerings) { this.offerings = offerings }
    /** A non-null error makes getPurchaserInfo and getOfferings fail with it. */
    fun setFetchErrorForTest(error: PurchasesError?) { fetchError = error }
    /** The next purchases succeed with [purchase]; [after] becomes the current purchaser info. */
    fun setPurchaseResultForTest(purchase: Purchase, after: PurchaserInfo) { purchaseSuccess = purchase to after }
    /** The next purchases fail with [error]. */
    fun setPurchaseResultForTest(error: PurchasesError) { purchaseSuccess = null; purchaseError = error }

    companion object {
        var debugLogsEnabled: Boolean = false
        private var instance: Purchases? = null

        val sharedInstance: Purchases
            get() = instance ?: throw IllegalStateException("Purchases is not configured; call Purchases.configure first")

        /** Creates the shared instance; the key is only kept. */
        @Suppress("UNUSED_PARAMETER")
        fun configure(context: Context, apiKey: String): Purchases = Purchases(apiKey).also { instance = it }
    }
}

fun Purchases.getPurchaserInfoWith(onError: (PurchasesError) -> Unit = {}, onSuccess: (PurchaserInfo) -> Unit) =
    getPurchaserInfo(object : CustomerInfoCallback {
        override fun onCustomerInfo(customerInfo: PurchaserInfo) = onSuccess(customerInfo)
        override fun onFailure(error: PurchasesError) = onError(error)
    })

fun Purchases.getOfferingsWith(onError: (PurchasesError) -> Unit = {}, onSuccess: (Offerings) -> Unit) =
    getOfferings(onError, onSuccess)

/** onError's second argument tells whether the user cancelled. */
fun Purchases.purchasePackageWith(
    activity: Activity,
    packageToPurchase: Package,
    onError: (PurchasesError, Boolean) -> Unit = { _, _ -> },
    onSuccess: (Purchase, PurchaserInfo) -> Unit
) = purchasePackage(activity, packageToPurchase, object : PurchaseSuccessListener {
    override fun onPurchase(purchase: Purchase, customerInfo: PurchaserInfo) = onSuccess(purchase, customerInfo)
    override fun onReceived(customerInfo: PurchaserInfo, acknowledged: Boolean) {}
}, ErrorListener { onError(it, it.code == PurchasesErrorCode.PurchaseCancelledError) })
