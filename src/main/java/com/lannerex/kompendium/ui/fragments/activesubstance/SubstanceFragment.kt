/*
 * Lists active substance names using the fast-scroll list base class. initContext asks
 * KompendiumFacade for the names and passes createCallback(), so the results come back through the
 * base class. onViewCreated sets up the search view. A tap hides the keyboard, reads the name at
 * the tapped position and opens the medicament list for that substance, passing the name as
 * "ccode".
 */
package com.lannerex.kompendium.ui.fragments.activesubstance

import app.ui.adapter.SimpleListAdapter
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.ui.fastscroll.FastScrollListFragment
import app.ui.fastscroll.ListViewModel
import com.lannerex.android.kompendium.R
import app.repository.KompendiumFacade
import com.lannerex.kompendium.util.ViewIds

class SubstanceFragment : FastScrollListFragment(R.layout.fragment_substance) {

    override fun getTitle(): String {
        return getString(R.string.active_substance)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSearchView()
    }

    override fun createItemClickListener(): SimpleListAdapter.ItemClickListener {
        return object : SimpleListAdapter.ItemClickListener {
            override fun onItemClick(position: Int) {
                // The keyboard is hidden before navigating, with the current view; view!!
                // relies on clicks arriving only while the view exists.
                context?.let { hideKeyboard(it, view!!) }

                // The name is read from the RecyclerView's adapter rather than from the view
                // model, so the position is looked up in the list the adapter currently holds.
                val adapter = view!!.findViewById<RecyclerView>(ViewIds.recyclerView).adapter as SimpleListAdapter
                val selected = adapter.getItem(position)

                val data = Bundle()
                data.putString("ccode", selected)
                view?.let {
                    Navigation.findNavController(it).navigate(R.id.action_activeSubstanceFragment_to_substanceMedicamentListFragment, data)
                }
            }
        }
    }

    override fun initContext(context: Context) {
        KompendiumFacade.getSubstanceNames(createCallback())
    }

    override fun createViewModel(): ListViewModel {
        return ViewModelProvider(this).get(ListViewModel::class.java)
    }
}
