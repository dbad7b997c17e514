/*
 * Lists Medicament entities by name and passes the tapped Medicament to OnMedicamentClickListener.
 * setItems swaps in a new list and redraws everything. Each bind installs a new click listener on
 * the row.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lannerex.android.kompendium.R
import com.lannerex.kompendium.data.entities.Medicament

class MedicamentListAdapter(private val onItemClickListener: OnMedicamentClickListener) : RecyclerView.Adapter<MedicamentListAdapter.TextViewHolder>() {
    private var items: List<Medicament> = emptyList()


    class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.listItem_text)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        // The item is looked up by adapterPosition when the click happens, so the listener follows
        // the row's current position after updates.
        holder.itemView.setOnClickListener { onItemClickListener.onItemClick(items[holder.adapterPosition]) }
        holder.textView.text = items[position].name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_simple, parent, false) as ViewGroup
        return TextViewHolder(view)
    }

    fun setItems(dataList: List<Medicament>) {
        items = dataList
        // The row count changes too, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    /**
     * The listener receives the full Medicament entity, not a position or name.
     */
    interface OnMedicamentClickListener {
        fun onItemClick(medicament: Medicament)
    }
}
