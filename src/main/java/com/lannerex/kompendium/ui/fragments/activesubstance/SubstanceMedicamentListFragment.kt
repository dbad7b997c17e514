/*
 * Lists the medicaments for one substance, whose name arrives as the "ccode" argument and also
 * serves as the title. initContext starts the lookup through KompendiumFacade, awaits the deferred
 * result in a coroutine and reports the titles through the base class's callback. If the argument
 * is missing, it reports a no-data error instead. A tap takes the title at that position and opens
 * its content list with "chistory" true.
 */
package com.lannerex.kompendium.ui.fragments.activesubstance

import app.ui.adapter.SimpleListAdapter
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import app.ui.fastscroll.ListViewModel
import com.lannerex.android.kompendium.R
import com.lannerex.kompendium.ui.fragments.BaseListFragment
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.repository.KompendiumFacade

class SubstanceMedicamentListFragment : BaseListFragment(R.layout.fragment_substance_medicament_list) {

    override fun getTitle(): String {
        return requireArguments().getString("ccode") ?: getString(R.string.medicament)
    }

    override fun createItemClickListener(): SimpleListAdapter.ItemClickListener {
        return object : SimpleListAdapter.ItemClickListener {
            override fun onItemClick(position: Int) {
                // The item is cast to String, so this depends on the view model holding the title
                // strings passed to onSuccess.
                val title = requireViewModel().items[position] as String
                val data = Bundle()
                data.putString("ccode", title)
                data.putBoolean("chistory", true)
                view?.let {
                    Navigation.findNavController(it).navigate(R.id.action_substanceMedicamentListFragment_to_medicamentContentListFragment, data)
                }
            }
        }
    }

    override fun initContext(context: Context) {
        requireArguments().getString("ccode")?.let { ccode ->
            val medications = KompendiumFacade.findMedicationsForSubstance(ccode)
            GlobalScope.launch {
                createCallback().onSuccess(medications.await().asSequence().map { it.title }.toList())
            }
        } ?: createCallback().onError(getString(R.string.msg_no_data))
    }

    override fun createViewModel(): ListViewModel {
        return ViewModelProvider(this).get(ListViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
