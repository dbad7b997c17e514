/*
 * Shows a product's content sections as a list, backed by a ContentViewModel that subclasses
 * supply along with the navigation destination. onViewCreated reads the product name from the
 * "ccode" argument, may record a history entry, attaches observers for the language preference and
 * the content LiveData, and then starts a load. Each content emission is routed to the list, a
 * no-data message or an error message, after which the progress bar is hidden and isLoading is
 * cleared. A language change starts a new load only when no load is in flight, and tapping a row
 * stores its position on the view model before navigating.
 */
package content

import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import app.content.ContentViewModel
import app.ui.adapter.IconListAdapter
import app.ui.adapter.SimpleListAdapter
import com.lannerex.android.kompendium.R
import com.lannerex.kompendium.ui.activities.MainActivity
import app.repository.KompendiumFacade
import models.ContentModel
import models.HistoryModel
import app.database.AppPreferences
import com.lannerex.kompendium.util.ViewIds

/**
 * A base content fragment that shows the sections of a product's content as a list.
 */
abstract class ContentListFragment : androidx.fragment.app.Fragment(R.layout.fragment_list_content), SimpleListAdapter.ItemClickListener {
    /**
     * Whether content is currently being loaded.
     */
    private var isLoading: Boolean = false
    /**
     * Data to show in the fragment.
     */
    protected abstract val viewModel: ContentViewModel
    /**
     * Navigation destination opened when the user selects an item in the list.
     */
    abstract val destinationId: Int
    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is raised before the observers are attached, so a language value delivered
        // while this first load runs does not start a second load.
        isLoading = true
        if (arguments != null) {
            // A missing "ccode" key gives an empty product name, which is still passed to the
            // load.
            viewModel.setProductName(requireArguments().getString("ccode", ""))
            (activity as MainActivity).setToolbarTitle(viewModel.getProductName())
            // This must follow setProductName, because the history entry is built from the product
            // name.
            restoreHistoryFlag(requireArguments())
            observeData(view.context)
            // The returned Deferred is not awaited; the result arrives only through the content
            // observer attached just above.
            viewModel.loadContent(view.context)
        }
    }
    override fun onItemClick(position: Int) {
        // The position travels on the view model rather than as a navigation argument, so the
        // destination has to read viewModel.index.
        viewModel.index = position
        view?.let { Navigation.findNavController(it).navigate(destinationId) }
    }
    private fun observeData(context: android.content.Context) {
        observeLanguage(context)
        viewModel.getContent().observe(viewLifecycleOwner, Observer { content -> onContentChanged(context, content) })
    }
    private fun onContentChanged(context: android.content.Context, content: ContentModel) {
        android.util.Log.v(LOG_TAG, "Loading HTML -> done.")
        // An empty error string and "no_data" both take the list path; the list is still shown,
        // except for "no_data", whose section list holds only the full document entry.
        if (content.error == null || content.error == "" || content.error == "no_data") {
            // The titles come from the LiveData's current value, not from the content parameter.
            val sectionTitles = viewModel.getContent().value?.content?.first
            // For "no_data" the view model still inserts the full-document title at index 0, so
            // the list is never empty; this explicit check is what routes that case to the
            // message.
            if (content.error != "no_data" && sectionTitles != null && sectionTitles.isNotEmpty()) {
                val recycler = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.recyclerView)
                // The adapter and divider are created only on the first result, so reloads after a
                // language change do not stack extra dividers.
                if (recycler.adapter == null) {
                    val adapter = IconListAdapter(this)
                    adapter.setItems(sectionTitles)
                    recycler.itemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()
                    recycler.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
                    recycler.adapter = adapter
                    recycler.addItemDecoration(androidx.recyclerview.widget.DividerItemDecoration(context, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL))
                }
                else {
                    // Later loads replace the items in the existing adapter and redraw the whole
                    // list.
                    val adapter = recycler.adapter as SimpleListAdapter
                    adapter.setItems(sectionTitles)
                    adapter.notifyDataSetChanged()
                }
                showList()
            }
            else {
                showMessage(getString(R.string.msg_no_data))
            }
        }
        else if (content.error == "no_internet") {
            showMessage(getString(R.string.msg_no_internet))
        }
        else {
            showMessage(getString(R.string.msg_error))
        }
        // Every branch reaches this point, so progress is always hidden and a new language change
        // can trigger a reload.
        hideProgress()
        isLoading = false
    }
    private fun observeLanguage(context: android.content.Context) {
        AppPreferences.INSTANCE.getLanguageLive(context)
                .observe(viewLifecycleOwner, Observer { s -> onLanguageChanged(context, s) })
    }
    private fun onLanguageChanged(context: android.content.Context, s: String?) {
        // While a load is running the change is ignored; the running load already read its
        // language, since the view model resets its cached language at the start of each load.
        if (!isLoading) {
            showProgress()
            viewModel.loadContent(context)
        }
    }
    private fun restoreHistoryFlag(args: android.os.Bundle) {
        if (args.containsKey("chistory")) {
            viewModel.isHistoryEnabled = args.getBoolean("chistory", false)
            // The key is removed from the arguments bundle so that recreating the view, which runs
            // onViewCreated again, does not add a second history entry.
            args.remove("chistory")
            // The visit is recorded once, when the list is opened with the flag set.
            if (viewModel.isHistoryEnabled) {
                KompendiumFacade.addHistoryElement(requireContext(), HistoryModel(viewModel.getProductName(), viewModel.dateTimeStamp))
            }
        }
    }
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }
    private fun showList() {
        val view = requireView()
        val textView = view.findViewById<android.widget.TextView>(ViewIds.message)
        // The message and the list are shown as a pair: showList hides the message, and
        // showMessage does the reverse.
        if (textView.visibility != View.GONE) textView.visibility = View.GONE
        val recyclerView = view.findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.recyclerView)
        if (recyclerView.visibility != View.VISIBLE) recyclerView.visibility = View.VISIBLE
    }
    private fun hideProgress() {
        val progress = requireView().findViewById<android.widget.ProgressBar>(ViewIds.progress)
        if (progress.visibility != View.GONE) progress.visibility = View.GONE
    }
    private fun showMessage(message: String) {
        val view = requireView()
        val textView = view.findViewById<android.widget.TextView>(ViewIds.message)
        if (textView.visibility != android.view.View.VISIBLE) textView.visibility = android.view.View.VISIBLE
        val recyclerView = view.findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.recyclerView)
        if (recyclerView.visibility != android.view.View.GONE) recyclerView.visibility = android.view.View.GONE
        requireView().findViewById<android.widget.TextView>(ViewIds.message).text = message
    }
    private fun showProgress() {
        val progress = requireView().findViewById<android.widget.ProgressBar>(ViewIds.progress)
        if (progress.visibility != android.view.View.VISIBLE) progress.visibility = android.view.View.VISIBLE
    }
    /**
     * LOG_TAG uses the base class name, so every subclass logs under the same tag.
     */
    companion object {
        /**
         * Tag for logging.
         */
        private val LOG_TAG: String = ContentListFragment::class.java.simpleName
    }
}
