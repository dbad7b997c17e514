/*
 * Backs a filterable RecyclerView of strings and reports clicks by position. setItems stores the
 * full list and shows all of it. filterBy derives the visible subset from the full list and sets a
 * LiveData flag that turns off fast scrolling when fewer than 30 rows remain. It then posts a full
 * redraw on the main dispatcher. Click positions and getItem both index the visible list, so a
 * clicked position must be resolved through getItem.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.lannerex.android.kompendium.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class SimpleListAdapter(
    private val onItemClickListener: ItemClickListener,
    private val disableFastScroll: MutableLiveData<Boolean> = MutableLiveData(false)
) :
    RecyclerView.Adapter<SimpleListAdapter.SimpleViewHolder>() {
    /**
     * The rows currently shown, which are either allItems or a filtered subset of it.
     */
    private var visibleItems: List<String> = emptyList()
    /**
     * The unfiltered source, which every filterBy call starts from, so filters never stack.
     */
    private var allItems: List<String> = emptyList()

    open class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.listItem_text)
    }

    interface ItemClickListener {
        fun onItemClick(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_simple, parent, false) as ViewGroup
        return SimpleViewHolder(view)
    }

    /**
     * No change notification is sent here, so the new rows appear at the next redraw, such as the
     * one filterBy posts.
     */
    fun setItems(dataList: List<String>) {
        allItems = dataList
        visibleItems = dataList
    }

    override fun getItemCount() = visibleItems.size

    fun filterBy(filter: String) {
        val filterLength = filter.length
        val filteredItems = if (filterLength == 0) {
            allItems
        } else {
            // Short filters match at the start, longer ones anywhere in the item
            allItems.filter {
                // Example: "ab" matches "Abc" but not "Cab", while "abc" matches "Cabcd". Both
                // checks ignore case.
                if (filterLength == 1 || filterLength == 2) {
                    it.startsWith(filter, true)
                } else {
                    it.contains(filter, true)
                }
            }
        }
        visibleItems = filteredItems
        // The flag is written only when its state changes. With 12 rows and false it becomes true,
        // and at 30 or more rows it returns to false.
        if (!disableFastScroll.value!! && visibleItems.size < 30) {
            disableFastScroll.value = true
        } else if (disableFastScroll.value!! && visibleItems.size >= 30) {
            disableFastScroll.value = false
        }
        // The redraw runs in a coroutine on the main thread, so it happens after filterBy returns.
        GlobalScope.launch(Dispatchers.Main) { notifyDataSetChanged() }
    }

    /**
     * Returns the same LiveData passed to the constructor, or the default one, so a view can
     * observe the fast-scroll flag.
     */
    fun getDisableFastScroll(): MutableLiveData<Boolean> {
        return disableFastScroll
    }

    /**
     * Indexes the visible list, matching the positions that clicks report.
     */
    fun getItem(pos: Int): String {
        return visibleItems[pos]
    }

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        holder.textView.text = (visibleItems[holder.adapterPosition])
        // Passes the adapter position at click time, which is an index into the visible, possibly
        // filtered list.
        holder.itemView.setOnClickListener { onItemClickListener.onItemClick(holder.adapterPosition) }
    }
}
