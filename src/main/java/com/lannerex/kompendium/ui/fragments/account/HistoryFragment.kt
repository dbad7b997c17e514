/*
 * Shows a list of history entries. onViewCreated gets a HistoryViewModel, observes its history
 * with the view lifecycle and asks it to load. Each list it emits goes to displayHistory, which
 * builds the RecyclerView on the first call and afterwards only replaces the adapter's items.
 * Tapping an entry opens the history content list, passing the entry's name as "ccode" and
 * "chistory" false. While the fragment is resumed, the main activity's delete action is shown, and
 * each resume also calls KompendiumFacade.refreshHistory.
 */
package com.lannerex.kompendium.ui.fragments.account

import app.ui.adapter.HistoryListAdapter
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.fastscroll.TitledMenuFragment
import com.lannerex.android.kompendium.R
import com.lannerex.kompendium.ui.activities.MainActivity
import models.HistoryModel
import app.repository.KompendiumFacade
import com.lannerex.kompendium.util.ViewIds
import viewmodel.HistoryViewModel

class HistoryFragment : TitledMenuFragment(R.layout.fragment_history), HistoryListAdapter.HistoryClickListener {

    private lateinit var viewModel: HistoryViewModel

    /**
     * Runs for every list the observer receives. The adapter null check means the animator, layout
     * manager and divider are set up once per view, so later emissions don't add another divider
     * decoration each time.
     */
    private fun displayHistory(list: List<HistoryModel>) {
        // An empty list shows the empty-state text but doesn't return, so the adapter below still
        // receives the empty list.
        if (list.isNullOrEmpty()) {
            showEmptyState()
        }

        val recyclerView = view!!.findViewById<RecyclerView>(ViewIds.recyclerView)
        if (recyclerView.adapter == null) {
            val listAdapter = HistoryListAdapter(this)
            listAdapter.setItems(list)
            recyclerView.itemAnimator = DefaultItemAnimator()
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = listAdapter
            recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL))
        } else {
            (recyclerView.adapter as HistoryListAdapter).setItems(list)
        }
    }

    private fun showEmptyState() {
        val emptyStateView = view!!.findViewById<TextView>(ViewIds.emptyText)
        if (emptyStateView.visibility != View.VISIBLE) {
            emptyStateView.visibility = View.VISIBLE
        }
    }

    override fun getTitle(): String {
        return getString(R.string.history)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(this).get(HistoryViewModel::class.java)
        // Observing with viewLifecycleOwner means updates arrive only while the view exists, which
        // the view!! in displayHistory depends on.
        viewModel.history.observe(viewLifecycleOwner) { displayHistory(it) }
        viewModel.loadHistory(view.context)
    }

    override fun onItemClick(history: HistoryModel) {
        val data = Bundle()
        data.putString("ccode", history.name)
        data.putBoolean("chistory", false)
        view?.let {
            Navigation.findNavController(it).navigate(R.id.action_historyFragment_to_historyContentListFragment, data)
        }
    }

    override fun onAttach(context: Context) {
        // The delete action is shown on attach but hidden on every pause, so after returning from
        // another screen onResume shows it again.
        super.onAttach(context)
        (requireActivity() as MainActivity).setDeleteActionVisible(true)
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as MainActivity).setDeleteActionVisible(true)
        // This runs on every resume, including the first one, which comes right after loadHistory
        // in onViewCreated.
        KompendiumFacade.refreshHistory()
    }

    override fun onPause() {
        super.onPause()
        (requireActivity() as MainActivity).setDeleteActionVisible(false)
    }
}
