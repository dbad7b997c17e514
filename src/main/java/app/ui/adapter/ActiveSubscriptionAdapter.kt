/*
 * Displays entitlements in a RecyclerView, one row each. setActiveSubscriptions swaps in a new
 * list and forces a full rebind. Each bind maps the identifier to a localized name, formats the
 * expiration date and chooses the active or inactive status string.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.revenuecat.purchases.EntitlementInfo
import com.lannerex.android.kompendium.R
import util.DateFormatter

/**
 * Shows one row per EntitlementInfo, with a name from its identifier, the expiration date and
 * the active status.
 */
class ActiveSubscriptionAdapter : RecyclerView.Adapter<ActiveSubscriptionAdapter.ActiveSubscriptionViewHolder>() {
    /**
     * Holds the caller's list reference itself. It is only replaced by setActiveSubscriptions.
     */
    private var subscriptions: List<EntitlementInfo> = emptyList()

    /**
     * Only the two identifiers "yearsub" and "month_sub" get their own names. Any other value,
     * including an empty string, maps to the unknown-subscription string.
     */
    private fun subscriptionName(subscriptionId: String, context: Context): String {
        return when (subscriptionId) {
            "yearsub" -> context.getString(R.string.yearly_subscription)

            "month_sub" -> context.getString(R.string.monthly_subscription)
            else -> context.getString(R.string.unknown_subscription)
        }
    }

    /**
     * Each view is looked up once per holder and reused every time the holder is rebound.
     */
    class ActiveSubscriptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.active_sub_title)
        val toView: TextView = itemView.findViewById(R.id.active_sub_to)
        val statusView: TextView = itemView.findViewById(R.id.sub_status)

    }

    override fun getItemCount() = subscriptions.size

    override fun onBindViewHolder(holder: ActiveSubscriptionViewHolder, position: Int) {
        // Reads the row by the holder's adapter position rather than by the position parameter.
        val sub = subscriptions[holder.adapterPosition]
        holder.titleView.text = subscriptionName(sub.identifier, holder.titleView.context)
        // When expirationDate is null the date text is set to null and shows nothing.
        holder.toView.text = sub.expirationDate?.let { DateFormatter.format(it) }

        // The status text is set on every bind, so a recycled holder never keeps the previous
        // row's status.
        holder.statusView.text = if (sub.isActive)
        holder.statusView.context.getString(R.string.subscription_status_active)
    else
        holder.statusView.context.getString(R.string.subscription_status_inactive)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActiveSubscriptionViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_active_sub, parent, false) as ViewGroup
        return ActiveSubscriptionViewHolder(view)

    }

    @SuppressLint("NotifyDataSetChanged")
    fun setActiveSubscriptions(activeSubscriptions: List<EntitlementInfo>) {
        subscriptions = activeSubscriptions
        // The whole list object is replaced, so every row is redrawn rather than only the changed
        // ones.
        notifyDataSetChanged()
    }

}
