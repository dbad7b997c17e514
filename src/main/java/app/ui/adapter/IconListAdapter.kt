/*
 * A SimpleListAdapter whose rows also show an icon, visible only on the first row. It inflates
 * item_icon instead of the base layout. It keeps the base class's text binding, click handling and
 * filtering, then sets the icon after the base bind.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import com.lannerex.android.kompendium.R

class IconListAdapter(
    onItemClickListener: SimpleListAdapter.ItemClickListener,
    disableFastScroll: MutableLiveData<Boolean> = MutableLiveData(false)
) :
    SimpleListAdapter(onItemClickListener, disableFastScroll) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_icon, parent, false) as ViewGroup
        return IconViewHolder(view)
    }

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only IconViewHolder. Both visibility
        // values are assigned because a holder that showed row 0 may be rebound to a later row.
        super.onBindViewHolder(holder, position)
        (holder as IconViewHolder).iconView.visibility =
            if (holder.adapterPosition == 0) View.VISIBLE else View.GONE
    }

    class IconViewHolder(itemView: View) : SimpleListAdapter.SimpleViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.listItem_icon)
    }
}
