/*
 * Renders offering Packages as subscription cards. The list is fixed at construction. Each bind
 * reads the Package at the holder's adapter position. It then sets the title through productTitle,
 * the price string and a trial line built from the free-trial period, and shows or hides the
 * discount badge. Holders look up their five views once and are then recycled across positions.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.revenuecat.purchases.Package
import com.lannerex.android.kompendium.R
import util.productTitle

/**
 * Shows one card per Package offering with title, price and trial text. A click passes that offering
 * to the listener.
 */
class OfferingAdapter(private var offerings: List<Package>, private val onItemClicked: OfferingClickListener) :
    RecyclerView.Adapter<OfferingAdapter.OfferingViewHolder>() {
    class OfferingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.sub_title)
        val discountImageView: ImageView = itemView.findViewById(R.id.sub_img_discount)
        val priceView: TextView = itemView.findViewById(R.id.sub_price)
        val discountView: TextView = itemView.findViewById(R.id.sub_discount)
        val trialView: TextView = itemView.findViewById(R.id.sub_trial)

    }

    /**
     * Keeps only the digits and dots of [trialString] for the trial-days text.
     */
    private fun formatTrialDays(trialString: String, context: Context): String {
        // Every character that is not a digit or a dot is removed. For example, "P7D" becomes "7",
        // and an empty period yields an empty number in the string.
        return context.getString(R.string.trail_days, Regex("[^\\d.]").replace(trialString, ""))
    }

    override fun getItemCount() = offerings.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: OfferingViewHolder, i: Int) {
        // The Package is read once here, so the click listener below keeps this exact Package even
        // if the holder moves later.
        val offering = offerings[holder.adapterPosition]
        // A new listener replaces the previous one on every bind, so recycled cards never report
        // an old offering.
        holder.itemView.setOnClickListener { onItemClicked.onOfferingClicked(offering) }
        holder.titleView.text = productTitle(offering.product)
        // The discount badge and text appear only when the product sku equals "yearly_subscription". Both
        // branches set visibility because holders are recycled.
        if (offering.product.sku == "yearly_subscription") {
            holder.discountImageView.visibility = View.VISIBLE
            holder.discountView.visibility = View.VISIBLE
        } else {
            holder.discountImageView.visibility = View.GONE
            holder.discountView.visibility = View.GONE
        }

        // The price is shown as the product supplies it, already formatted, with no local currency
        // handling.
        holder.priceView.text = offering.product.price
        // The trial line nests two resources: the digits filled into trail_days, which is then
        // filled into subscription_trial_period.
        holder.trialView.text =
            holder.trialView.context.getString(
                R.string.subscription_trial_period,
                this@OfferingAdapter.formatTrialDays(
                    offering.product.freeTrialPeriod,
                    holder.trialView.context
                )
            )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferingViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_sub_card, parent, false) as ViewGroup
        return OfferingViewHolder(view)
    }

    interface OfferingClickListener {
        fun onOfferingClicked(offering: Package)
    }
}
