// Stand-in for RevenueCat's billing service, which is not rebuilt here; it answers unpaid.
package com.revenuecat.purchases

import java.util.Date

class PurchaserInfo(val entitlements: EntitlementInfos)

/** [all] is keyed by entitlement identifier. */
class EntitlementInfos(val all: Map<String, EntitlementInfo>) {
    val active: Map<String, EntitlementInfo> get() = all.filterValues { it.isActive }
    operator fun get(identifier: String): EntitlementInfo? = all[identifier]
}

class EntitlementInfo(val identifier: String, val isActive: Boolean, val expirationDate: Date? = null)
