/*
 * Shows a list of strings in a RecyclerView with search filtering, an empty-state text and a
 * fast-scroll bar. onViewCreated gets the view model from the subclass and wires up the adapter,
 * dividers and a layout manager. After each layout pass, that layout manager shows the fast-scroll
 * bar only when the view model allows it and there are more items than visible rows. Results
 * delivered through createCallback are stored in the view model on the main thread, pushed to the
 * adapter by refreshAdapter, and reflected by updateEmptyState. Once initSearchView has been
 * called, each text change in the search input is passed to the adapter's filterBy.
 */
package com.lannerex.kompendium.ui.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import util.ResultCallback
import com.google.android.material.textfield.TextInputEditText
import com.lannerex.android.kompendium.R
import app.ui.adapter.SimpleListAdapter
import app.ui.fastscroll.ListViewModel
import app.ui.fastscroll.TitledMenuFragment
import com.lannerex.kompendium.util.ViewIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Base for searchable string lists. Subclasses supply the view model, the item click listener and
 * context setup, and deliver data through createCallback.
 */
abstract class BaseListFragment(@LayoutRes contentLayoutId: Int) :
    TitledMenuFragment(contentLayoutId) {

    /**
     * Set in onViewCreated; reading it through requireViewModel before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ListViewModel

    protected abstract fun initContext(context: Context)

    abstract fun createViewModel(): ListViewModel

    protected abstract fun createItemClickListener(): SimpleListAdapter.ItemClickListener

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before the layout manager is installed, because onLayoutCompleted reads
        // viewModel.
        viewModel = createViewModel()
        val simpleAdapter: SimpleListAdapter = SimpleListAdapter(createItemClickListener())
        // The double-bang throws if the layout has no view with the recycler view id.
        view?.findViewById<RecyclerView>(ViewIds.recyclerView)!!.apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            adapter = simpleAdapter
            context.apply {
                // The anonymous subclass exists only to hook onLayoutCompleted, so fast-scroll
                // visibility is recomputed after every layout pass.
                layoutManager =
                    object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                        override fun onLayoutCompleted(state: RecyclerView.State?) {
                            super.onLayoutCompleted(state)
                            // Example: if the first visible position is 0 and the last is 9, ten
                            // rows fit; with 25 items the bar is shown, and with 8 items it is
                            // hidden.
                            val visibleItemCount = findLastVisibleItemPosition() - findFirstVisibleItemPosition() + 1
                            // When fast scroll is disabled, the layout's visibility is left as
                            // updateEmptyState set it.
                            if (viewModel.isFastScrollEnabled())
                                setFastScrollVisible(simpleAdapter.itemCount > visibleItemCount)
                        }
                    }
            }
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        // Runs last, after the adapter and layout manager are in place.
        initContext(view.context)
    }

    /**
     * Changes visibility only when the empty text is not already in the target state, and switches
     * the fast-scroll layout together with it. For non-empty data, a later layout pass may hide
     * that layout again through setFastScrollVisible.
     */
    private fun updateEmptyState(data: List<String>) {
        if (data.isEmpty()) {
            if (view?.findViewById<TextView>(ViewIds.emptyText)!!.visibility != View.VISIBLE) {
                view?.findViewById<TextView>(ViewIds.emptyText)!!.visibility = View.VISIBLE
                view?.findViewById<ConstraintLayout>(ViewIds.fastScrollLayout)!!.visibility =
                    View.GONE
            }
        } else {
            if (view?.findViewById<TextView>(ViewIds.emptyText)!!.visibility != View.GONE) {
                view?.findViewById<TextView>(ViewIds.emptyText)!!.visibility = View.GONE
                view?.findViewById<ConstraintLayout>(ViewIds.fastScrollLayout)!!.visibility =
                    View.VISIBLE
            }
        }
    }

    protected fun createCallback(): ResultCallback<List<String>> =
        object : ResultCallback<List<String>> {
            // A null data value throws at the double-bang inside the coroutine.
            override fun onSuccess(data: List<String>?) {
                // Main.immediate runs at once when the caller is already on the main thread, and
                // dispatches to the main thread otherwise.
                GlobalScope.launch(Dispatchers.Main.immediate) {
                    // A result that arrives after the view is gone has nowhere to show.
                    if (view == null) return@launch
                    // The order matters: store the items first, then derive the empty state from
                    // the stored list, then copy it into the adapter.
                    requireViewModel().setItems(data!!)
                    updateEmptyState(requireViewModel().getItems())
                    refreshAdapter()
                }
            }

            override fun onError(message: String) {
                GlobalScope.launch(Dispatchers.Main.immediate) {
                    if (view == null) return@launch
                    // On error the existing items are kept, and the empty state is recomputed from
                    // them before the error toast is shown.
                    updateEmptyState(requireViewModel().getItems())
                    Toast.makeText(
                        activity?.applicationContext,
                        resources.getString(R.string.msg_error),
                        Toast.LENGTH_SHORT
                    ).apply {
                        setGravity(Gravity.CENTER, 0, 0)
                        show()
                    }
                }
            }
        }

    /**
     * Pushes the view model's items into the adapter, then redraws it.
     */
    protected fun refreshAdapter() {
        (view?.findViewById<RecyclerView>(ViewIds.recyclerView)!!.adapter as SimpleListAdapter)
            .setItems(requireViewModel().getItems())
        (view?.findViewById<RecyclerView>(ViewIds.recyclerView)!!.adapter as SimpleListAdapter)
            .notifyDataSetChanged()
    }

    /**
     * Reads the adapter's current count and throws if the view or the adapter is missing.
     */
    protected val itemCount: Int get() =
        view?.findViewById<RecyclerView>(ViewIds.recyclerView)!!
            .adapter
            .let { it!!.itemCount }

    /**
     * Returns the lateinit field, so it throws if called before onViewCreated.
     */
    protected fun requireViewModel(): ListViewModel = viewModel

    protected fun hideKeyboard(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .run {
                // Flags 0 hides the keyboard regardless of how it was opened; the token comes from
                // the view that is passed in.
                hideSoftInputFromWindow(view.windowToken, 0)
            }
    }

    /**
     * Must be called while the view exists; each call adds another watcher to the input.
     */
    fun initSearchView() {
        view?.findViewById<TextInputEditText>(ViewIds.searchInput)!!
            .addTextChangedListener(
                object : TextWatcher {
                    // Only the after-change callback does work; this one and onTextChanged are
                    // no-ops.
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) = Unit

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) = Unit

                    override fun afterTextChanged(s: Editable?) {
                        // Filtering runs on the main thread, which the adapter's LiveData and the
                        // list need, for each text change. Earlier launches are not cancelled.
                        GlobalScope.launch(Dispatchers.Main) {
                            (view?.findViewById<RecyclerView>(ViewIds.recyclerView)!!.adapter
                                    as SimpleListAdapter)
                                .filterBy(s.toString())
                        }
                    }
                }
            )
    }

    /**
     * Showing the fast-scroll layout turns off the RecyclerView's own vertical scrollbar, and
     * hiding the layout turns that scrollbar back on, so exactly one scroll indicator is active.
     */
    private fun setFastScrollVisible(visible: Boolean) {
        if (visible) {
            view?.findViewById<ConstraintLayout>(ViewIds.fastScrollLayout)!!.visibility =
                View.VISIBLE
            view?.findViewById<RecyclerView>(ViewIds.recyclerView)!!.apply { isVerticalScrollBarEnabled =
                    false }
        } else {
            view?.findViewById<ConstraintLayout>(ViewIds.fastScrollLayout)!!.visibility =
                View.GONE
            view?.findViewById<RecyclerView>(ViewIds.recyclerView)!!.apply { isVerticalScrollBarEnabled =
                    true }
        }
    }

}
