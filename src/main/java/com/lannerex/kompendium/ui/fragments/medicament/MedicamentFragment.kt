/*
 * Lists medicament names in a searchable fast-scroll list and opens the content list of the tapped
 * name. initContext first makes sure the repository is set up from the application context and
 * then requests the names through the callback built by the base class. The click listener hides
 * the keyboard, reads the tapped name from the adapter and navigates with it in a bundle.
 */
package com.lannerex.kompendium.ui.fragments.medicament

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.lannerex.kompendium.util.ViewIds
import app.repository.KompendiumFacade
import app.ui.adapter.SimpleListAdapter
import app.ui.fastscroll.FastScrollListFragment
import app.ui.fastscroll.ListViewModel
import com.lannerex.android.kompendium.R

internal open class MedicamentFragment : FastScrollListFragment(R.layout.fragment_medicament) {
    override fun getTitle(): String = getString(R.string.medicament)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSearchView()
    }

    override fun createItemClickListener(): SimpleListAdapter.ItemClickListener {
        return object : SimpleListAdapter.ItemClickListener {
            override fun onItemClick(position: Int) {
                context?.let {
                    // The keyboard is dismissed before leaving the screen; this is skipped if the
                    // fragment is detached.
                    hideKeyboard(it, view!!)
                }

                val rv = view!!.findViewById<RecyclerView>(ViewIds.recyclerView)
                val item = (rv.adapter as SimpleListAdapter).getItem(position)
                val bundle = Bundle()
                // The tapped name itself is sent under "ccode", whereas
                // CategoryProductListFragment puts the medicament's code under that key;
                // "chistory" is true in both.
                bundle.putString("ccode", item)
                bundle.putBoolean("chistory", true)
                view?.let {
                    Navigation.findNavController(it)?.navigate(
                        R.id.action_medicamentFragment_to_medicamentContentListFragment,
                        bundle
                    )
                }
            }
        }
    }

    override fun initContext(context: Context) {
        // This runs before the names request. The application context is passed so the repository
        // does not depend on this fragment's lifetime.
        KompendiumFacade.initDataRepoIfNeeded(context.applicationContext)
        KompendiumFacade.getMedicationNames(createCallback())
    }

    override fun createViewModel(): ListViewModel {
        return ViewModelProvider(this)[ListViewModel::class.java]
    }



}
