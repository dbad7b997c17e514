/*
 * Shows history entries as rows of name and date and passes the tapped HistoryModel to
 * HistoryClickListener. setItems replaces the list and redraws every row. Each bind sets both
 * texts and installs a click listener that looks the item up at click time.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lannerex.android.kompendium.R
import models.HistoryModel

class HistoryListAdapter(private val onItemClickListener: HistoryClickListener) :
    RecyclerView.Adapter<HistoryListAdapter.HistoryViewHolder>() {
    private var items: List<HistoryModel> = emptyList()

    class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.name_text)
        val dateView: TextView = itemView.findViewById(R.id.date_text)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.nameView.text = items[position].name
        holder.dateView.text = items[position].date
        // The listener reads items by adapterPosition when the click happens, so it reports the
        // row's current item, not the one at bind time.
        holder.itemView.setOnClickListener { onItemClickListener.onItemClick(items[holder.adapterPosition]) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_history, parent, false) as ViewGroup
        return HistoryViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(dataList: List<HistoryModel>) {
        items = dataList
        notifyDataSetChanged()
    }

    /**
     * Implemented by the owner of the adapter, which receives the whole HistoryModel rather than
     * its position.
     */
    interface HistoryClickListener {
        fun onItemClick(historyModel: HistoryModel)
    }
}
