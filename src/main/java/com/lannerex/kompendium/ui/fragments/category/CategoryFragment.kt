/*
 * Shows category names in a fast-scrolling, searchable list and opens a medicament content screen
 * for the tapped name. The base list fragment drives the flow: initContext asks the repository
 * facade for category names and hands them to the callback the base class builds, createViewModel
 * supplies the list state, and createItemClickListener turns a tapped row position into a
 * navigation call.
 */
package com.lannerex.kompendium.ui.fragments.category

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.lannerex.kompendium.util.ViewIds
import navigation.MedicamentNavigation
import app.repository.KompendiumFacade
import app.ui.adapter.SimpleListAdapter
import app.ui.fastscroll.FastScrollListFragment
import app.ui.fastscroll.ListViewModel
import com.lannerex.android.kompendium.R

internal class CategoryFragment : FastScrollListFragment(R.layout.fragment_category) {
    override fun getTitle(): String = getString(R.string.categories)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSearchView()
    }

    override fun createItemClickListener(): SimpleListAdapter.ItemClickListener {
        return object : SimpleListAdapter.ItemClickListener {
            override fun onItemClick(position: Int) {
                // The keyboard is hidden before navigating so it does not stay open over the next
                // screen; this is skipped when the fragment has no context.
                context?.let {
                    hideKeyboard(it, view!!)
                }

                val rv = view!!.findViewById<RecyclerView>(ViewIds.recyclerView)
                // The adapter row at the tapped position gives the item that becomes the
                // navigation argument.
                val item = (rv.adapter as SimpleListAdapter).getItem(position)
                val directions =
                    MedicamentNavigation.MedicamentDirections.toMedicamentContent(item)
                view?.let { Navigation.findNavController(it)?.navigate(directions) }
            }
        }
    }

    override fun initContext(context: Context) {
        KompendiumFacade.getCategoryNames(createCallback())
    }

    override fun createViewModel(): ListViewModel {
        return ViewModelProvider(this)[ListViewModel::class.java]
    }

}
