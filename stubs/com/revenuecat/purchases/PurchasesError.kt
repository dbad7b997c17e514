// Stand-in for RevenueCat's billing service, which is not rebuilt here; it answers unpaid.
package com.revenuecat.purchases

enum class PurchasesErrorCode(val description: String) {
    PurchaseCancelledError("Purchase was cancelled."),
    StoreProblemError("There was a problem with the store."),
    NetworkError("Error performing request."),
    PurchaseNotAllowedError("The device or user is not allowed to make the purchase."),
    UnknownError("Unknown error.")
}

class PurchasesError(val code: PurchasesErrorCode, val underlyingErrorMessage: String? = null) {
    val message: String get() = code.description
    override fun toString() = "PurchasesError(code=$code, underlyingErrorMessage=$underlyingErrorMessage, message='$message')"
}
