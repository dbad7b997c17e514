/*
 * Lists the medicaments of the category whose code arrives as a navigation argument, with an
 * empty-text view and a fast-scroll layout. The view model loads the list, and its isDataLoaded
 * flag drives an observer that fills the adapter, toggles the empty text and sets a flag shared
 * with a custom layout manager. After each layout pass, that layout manager shows the fast-scroll
 * layout only when the rows do not all fit on screen. Tapping a medicament navigates to its
 * content list, passing the code and a history flag in a bundle.
 */
package com.lannerex.kompendium.ui.fragments.category

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lannerex.kompendium.util.ViewIds
import com.lannerex.kompendium.data.entities.Medicament
import navigation.CategoryProductListFragmentArgs
import navigation.CategoryMedicamentListViewModel
import app.ui.adapter.MedicamentListAdapter
import app.ui.fastscroll.TitledMenuFragment
import com.lannerex.android.kompendium.R
import kotlin.jvm.internal.Ref

internal class CategoryProductListFragment :
    TitledMenuFragment(R.layout.fragment_category),
    MedicamentListAdapter.OnMedicamentClickListener {
    /**
     * The categoryCode argument may be null, and then nothing is loaded.
     */
    private val args: CategoryProductListFragmentArgs by navArgs()

    /**
     * This is assigned in onViewCreated before the observer is registered, because
     * onMedicamentsLoaded reads viewModel.medicaments through it.
     */
    private lateinit var viewModel: CategoryMedicamentListViewModel

    /**
     * When visible, the fast-scroll layout is shown and the vertical scroll bar is enabled; when
     * hidden, the scroll bar is disabled too.
     */
    private fun setFastScrollVisible(visible: Boolean) {
        if (visible) {
            // Both views are looked up by id on every call, and view!! requires the fragment's
            // view to still exist.
            view!!.findViewById<ConstraintLayout>(ViewIds.fastScrollLayout).visibility =
                View.VISIBLE
            view!!.findViewById<RecyclerView>(ViewIds.recyclerView).isVerticalScrollBarEnabled =
                true
        } else {
            view!!.findViewById<ConstraintLayout>(ViewIds.fastScrollLayout).visibility =
                View.GONE
            view!!.findViewById<RecyclerView>(ViewIds.recyclerView).isVerticalScrollBarEnabled =
                false
        }
    }

    /**
     * The two string resources are joined with a ▸ separator to form a breadcrumb-style title.
     */
    override fun getTitle(): String = getString(R.string.categories) + " ▸ " + getString(R.string.medicament)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Because it is scoped to this fragment, the view model and its loaded list are kept
        // across configuration changes.
        viewModel = ViewModelProvider(this)[CategoryMedicamentListViewModel::class.java]
        val adapter: MedicamentListAdapter = MedicamentListAdapter(this)
        // Shared mutable flag: the observer sets it once medicaments arrive, and the layout
        // manager reads it so the fast-scroll layout is not toggled while the list is still empty.
        val dataLoaded = Ref.BooleanRef()
        val recyclerView: RecyclerView = this.view!!.findViewById(ViewIds.recyclerView)
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter
        // The layout manager gets the shared flag, the fragment and the adapter, so it can toggle
        // fast scroll by itself after each layout.
        recyclerView.layoutManager =
            MedicamentLayoutManager(recyclerView.context, dataLoaded, this, adapter)
        recyclerView.addItemDecoration(DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL))
        // Bound to viewLifecycleOwner, the observer stops when the view is destroyed, and it
        // receives the current value whenever the view becomes active again.
        viewModel.isDataLoaded.observe(viewLifecycleOwner, Observer { loaded: Boolean ->
            onMedicamentsLoaded(
                this,
                dataLoaded,
                loaded
            )
        })

        val categoryCode: String? = args.categoryCode
        // With a code, loading starts and the empty text stays hidden until a result arrives;
        // without one, the empty text shows at once.
        if (categoryCode != null) {
            viewModel.loadMedicaments(categoryCode)
            val emptyView: TextView = this.view!!.findViewById(ViewIds.emptyText)
            emptyView.visibility = View.GONE
        } else {
            val emptyView: TextView = this.view!!.findViewById(ViewIds.emptyText)
            emptyView.visibility = View.VISIBLE
        }
    }

    override fun onItemClick(medicament: Medicament) {
        val bundle = Bundle()
        // These are the same "ccode" and "chistory" keys that MedicamentFragment uses for the same
        // destination kind.
        bundle.putString("ccode", medicament.code)
        bundle.putBoolean("chistory", true)
        view?.let {
            Navigation.findNavController(it)?.navigate(
                R.id.action_subCategoryFragment_to_medicamentContentListFragment,
                bundle
            )
        }
    }

    /**
     * Layout manager that, after each layout pass, decides whether the fast-scroll layout should
     * remain visible.
     */
    private class MedicamentLayoutManager(
        context: Context,
        private val dataLoaded: Ref.BooleanRef,
        private val fragment: CategoryProductListFragment,
        private val adapter: MedicamentListAdapter
    ) : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
        override fun onLayoutCompleted(state: RecyclerView.State) {
            super.onLayoutCompleted(state)
            // This counts the visible rows: first 0 and last 11 give 12, so 30 items (30 > 12)
            // show fast scroll, while 8 fully visible items (8 > 8 is false) hide it. An empty
            // list yields -1 for both positions, which gives 1, so 0 > 1 hides it.
            val numLoadedItems = findLastVisibleItemPosition() - findFirstVisibleItemPosition() + 1
            // Once the data is there, the layout shows only while the list does not fit on screen
            if (dataLoaded.element) {
                fragment.setFastScrollVisible(adapter.itemCount > numLoadedItems)
            }
        }
    }

    companion object {
        /**
         * This lives in the companion and takes the fragment explicitly. A false value leaves the
         * UI untouched.
         */
        private fun onMedicamentsLoaded(
            fragment: CategoryProductListFragment,
            dataLoaded: Ref.BooleanRef,
            loaded: Boolean
        ) {
            if (loaded) {
                val medicaments: List<Medicament>? = fragment.viewModel.medicaments
                // A null list and an empty list both show the empty text.
                if (medicaments.isNullOrEmpty() == true) {
                    val emptyView: TextView =
                        fragment.view!!.findViewById(ViewIds.emptyText)
                    emptyView.visibility = View.VISIBLE
                } else {
                    val emptyView: TextView =
                        fragment.view!!.findViewById(ViewIds.emptyText)
                    emptyView.visibility = View.GONE
                }
                val adapter: MedicamentListAdapter = fragment.view!!
                    .findViewById<RecyclerView>(ViewIds.recyclerView).adapter as MedicamentListAdapter
                // A null list is replaced by an empty one, so the adapter is still cleared.
                adapter.setItems(medicaments ?: emptyList())
                // The flag is set only after the items reach the adapter, so layout passes before
                // the first result never hide or show fast scroll.
                dataLoaded.element = true
            }
        }
    }
}
