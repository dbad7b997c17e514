/*
 * Settings screen for subscriptions, database updates, support email and legal links. When the
 * view is created it wires the buttons and asks the purchases SDK for the user's entitlements:
 * active users see their subscription list, and everyone else sees the current offerings, where a
 * tap starts a purchase. The update button runs an observed update check, which can open a dialog
 * that starts a download whose progress and stage are observed from the view model. Every view
 * lookup goes through requireView(), so these helpers and callbacks rely on the fragment's view
 * existing when they run.
 */
package com.lannerex.kompendium.ui.fragments.settings

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.transition.TransitionInflater
import android.util.Log
import android.view.Menu
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lannerex.kompendium.util.ViewIds
import app.database.AppPreferences
import app.repository.KompendiumFacade
import app.ui.fastscroll.TitledMenuFragment
import app.update.UpdateInfo
import util.DateFormatter
import viewmodel.SettingsViewModel
import com.google.android.material.button.MaterialButton
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchaserInfo
import com.revenuecat.purchases.PurchasesErrorCode
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.getPurchaserInfoWith
import com.revenuecat.purchases.purchasePackageWith
import com.lannerex.android.kompendium.R
import app.ui.adapter.ActiveSubscriptionAdapter
import app.ui.adapter.OfferingAdapter
import animation.AnimationHelper
import kotlinx.coroutines.runBlocking

class SettingsFragment : TitledMenuFragment(R.layout.fragment_settings) {

    /**
     * The SDK callbacks run after this returns. On error, the no-subscription message and status
     * text are both shown. On success, the user counts as subscribed if either the "yearsub" or
     * the "month_sub" entitlement is active.
     */
    private fun loadSubscriptionStatus() {
        Purchases.sharedInstance.getPurchaserInfoWith(
            onError = { error ->
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT)
                    .show()
                requireView().findViewById<TextView>(ViewIds.noSubscriptionMessage).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.statusText).visibility = View.VISIBLE
                Log.e("Settings", "Subscription Error: ${error.message}")
            },
            onSuccess = { purchaserInfo ->
                requireView().findViewById<TextView>(ViewIds.statusText).visibility = View.GONE
                val active = purchaserInfo.entitlements["yearsub"]?.isActive == true ||
                    purchaserInfo.entitlements["month_sub"]?.isActive == true
                if (active) {
                    // Subscribed users get the list of their entitlements and do not have
                    // offerings loaded.
                    updateSubscriptionList(purchaserInfo)
                    requireView().findViewById<TextView>(ViewIds.noSubscriptionMessage).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<TextView>(ViewIds.noSubscriptionMessage).visibility =
                        View.VISIBLE
                    // Only non-subscribers fetch offerings, so the purchase list is filled only on
                    // this path.
                    loadOfferings()
                }
            }
        )
    }

    /**
     * Creates a fresh UpdateInfo on each click and observes it before calling checkUpdate, so the
     * result posted by the view model reaches the observer below.
     */
    private fun checkForDatabaseUpdate() {
        val updateInfo = UpdateInfo()
        // Disables the button and shows the spinner while the check runs.
        setCheckingState(false)

        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed, even
        // if the check finishes later.
        updateInfo.updateAvailable.observe(viewLifecycleOwner, Observer {
            when (it) {
                true -> {
                    // Re-enables the button before showing the dialog, so the user can check again
                    // after choosing "later".
                    setCheckingState(true)
                    showUpdateDialog(updateInfo)
                }
                false -> {
                    // On false the spinner is hidden and the text changes, but nothing here
                    // re-enables the button.
                    requireView().findViewById<MaterialButton>(ViewIds.checkUpdateButton).text =
                        getString(R.string.no_update_available)
                    requireView().findViewById<ProgressBar>(ViewIds.updateProgress).visibility =
                        View.GONE
                }
                else -> return@Observer
            }
            // Reached only for true or false; a null value returns early, so the last-update text
            // is not refreshed until a result arrives.
            setLastUpdateText()
        })

        // If the fragment is detached, no check starts and the UI stays in the checking state.
        context?.let {
            viewModel.checkUpdate(it, updateInfo)
        }
    }

    /**
     * When isReady is true, the button is enabled and labelled and the spinner is hidden. When it
     * is false, the button is disabled and blank and the spinner is shown, so the spinner appears
     * in the button's place.
     */
    private fun setCheckingState(isReady: Boolean) {
        val updateButton = requireView().findViewById<MaterialButton>(ViewIds.checkUpdateButton)
        val progressBar = requireView().findViewById<ProgressBar>(ViewIds.updateProgress)

        if (isReady) {
            updateButton.isEnabled = true
            updateButton.text = getString(R.string.check_for_database_update)
            progressBar.visibility = View.GONE
        } else {
            updateButton.isEnabled = false
            updateButton.text = ""
            progressBar.visibility = View.VISIBLE
        }
    }

    private fun setupEmailButton() {
        val btnEmail = requireView().findViewById<MaterialButton>(ViewIds.emailButton)

        // The intent is built on each click, so the email body from the view model reflects the
        // state at click time.
        btnEmail.setOnClickListener { view ->
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("mailto:support@help.example")
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_support_subject))
                putExtra(Intent.EXTRA_TEXT, viewModel.supportEmailBody(view.context))
            }
            // A chooser lets the user pick which app handles the mailto address.
            startActivity(Intent.createChooser(intent, "Email:"))
        }
    }

    /**
     * Both buttons open their fixed document URL with an ACTION_VIEW intent, leaving the choice of
     * app to the system.
     */
    private fun setupLegalButtons() {
        val btnTerms = requireView().findViewById<MaterialButton>(ViewIds.termsButton)
        val btnPrivacy = requireView().findViewById<MaterialButton>(ViewIds.privacyButton)

        btnTerms.setOnClickListener {
            val browserIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse("https://api.docs.example/kp/TermsofService.pdf"))
            startActivity(browserIntent)
        }

        btnPrivacy.setOnClickListener {
            val browserIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse("https://api.docs.example/kp/PrivacyPolicy.pdf"))
            startActivity(browserIntent)
        }
    }

    /**
     * Opens the store's subscription management page. If no app can handle the URL, a toast is
     * shown instead of letting ActivityNotFoundException propagate.
     */
    private fun openSubscriptionsPage() {
        try {
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"))
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, getString(R.string.error_open_browser), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Starts the purchase flow for a package chosen in the offerings list.
     */
    private fun purchasePackage(subscription: Package) {
        Purchases.sharedInstance.purchasePackageWith(
            requireActivity(),
            subscription,
            onError = { error, _ ->
                if (error.code != PurchasesErrorCode.PurchaseCancelledError) {
                    Toast.makeText(
                        context,
                        getString(R.string.msg_error) + " Code: ${error.code}",
                        Toast.LENGTH_SHORT
                    ).show()
                    Log.e("Settings", "Subscription Error: ${error.message}")
                }
            },
            onSuccess = { _, purchaserInfo ->
                purchaserInfo.entitlements["Compendium_Android"]?.isActive
            }
        )
    }

    /**
     * Refreshes the label from the view model, which is the source used after a check.
     * setupUpdateSection fills the first value from AppPreferences instead.
     */
    private fun setLastUpdateText() {
        val lastUpdate = requireView().findViewById<TextView>(ViewIds.lastUpdateText)
        val text = viewModel.lastUpdateText(lastUpdate.context)
        lastUpdate.text = String.format(getString(R.string.last_data_update), text)
    }

    /**
     * Sets the initial last-update label and binds the button that starts an update check.
     */
    private fun setupUpdateSection(context: Context) {
        val lastUpdate = requireView().findViewById<TextView>(ViewIds.lastUpdateText)
        val updateButton = requireView().findViewById<MaterialButton>(ViewIds.checkUpdateButton)

        lastUpdate.text =
            String.format(getString(R.string.last_data_update), AppPreferences.INSTANCE.getLastDataUpdate(context))
        updateButton.setOnClickListener {
            checkForDatabaseUpdate()
        }
    }

    /**
     * Despite the name, the list holds every entitlement in purchaserInfo.entitlements.all, not
     * filtered by isActive.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateSubscriptionList(purchaserInfo: PurchaserInfo) {
        val activeSubs = purchaserInfo.entitlements.all.values.toList()
        val subscriptionListView = requireView().findViewById<RecyclerView>(ViewIds.subscriptionList)
        // The adapter and layout manager are created only on the first call; later calls reuse
        // them and replace the data.
        if (subscriptionListView.adapter == null) {
            subscriptionListView.adapter = ActiveSubscriptionAdapter()
            subscriptionListView.layoutManager = LinearLayoutManager(context)
        }
        val buyPanel = requireView().findViewById<View>(ViewIds.subscriptionPanel)
        // If any entitlements exist, they are cached and shown and the buy panel is hidden.
        // Otherwise the cache and list are cleared and the panel is shown, so the panel and list
        // never show at the same time.
        if (activeSubs.isNotEmpty()) {
            viewModel.cacheSubscriptions(activeSubs)
            (subscriptionListView.adapter as ActiveSubscriptionAdapter).setActiveSubscriptions(activeSubs)
            buyPanel.visibility = View.GONE
        } else {
            viewModel.cacheSubscriptions(emptyList())
            (subscriptionListView.adapter as ActiveSubscriptionAdapter).setActiveSubscriptions(emptyList())
            buyPanel.visibility = View.VISIBLE
        }
    }

    /**
     * Reads the current offering's packages. A null current offering or an empty package list both
     * lead to an empty list with the status text visible. For example, with 2 packages the status
     * text is hidden and 2 rows are bound.
     */
    private fun loadOfferings() {
        Purchases.sharedInstance.getOfferingsWith(
            onError = { error ->
                Toast.makeText(
                    context, getString(R.string.msg_error) + error.underlyingErrorMessage,
                    Toast.LENGTH_SHORT
                ).show()
                requireView().findViewById<TextView>(ViewIds.statusText).visibility = View.VISIBLE
                Log.e("Settings", "Subscription Error: ${error.message}")
            },
            onSuccess = { offerings ->
                requireView().findViewById<TextView>(ViewIds.statusText).visibility = View.GONE
                val packages = offerings.current?.availablePackages
                if (packages != null && packages.isNotEmpty()) {
                    populateOfferings(packages)
                } else {
                    populateOfferings(emptyList())
                    requireView().findViewById<TextView>(ViewIds.statusText).visibility =
                        View.VISIBLE
                }
            }
        )
    }

    /**
     * A new OfferingAdapter replaces any previous one on each call, and a row click goes to
     * purchasePackage.
     */
    private fun populateOfferings(packages: List<Package>) {
        val offeringsListView: RecyclerView = requireView().findViewById(ViewIds.offeringsList)
        offeringsListView.adapter = OfferingAdapter(packages, object : OfferingAdapter.OfferingClickListener {
            override fun onOfferingClicked(subscription: Package) {
                purchasePackage(subscription)
            }
        })
        offeringsListView.layoutManager = LinearLayoutManager(offeringsListView.context)
    }

    /**
     * Toggles the download progress panel. The visibility is set before the AnimationHelper call
     * in both directions.
     */
    private fun setUpdateContainerVisible(on: Boolean) {
        val progressContainer = requireView().findViewById<ConstraintLayout>(ViewIds.updateContainer)
        if (on) {
            progressContainer.visibility = ConstraintLayout.VISIBLE
            AnimationHelper.show(progressContainer)
        } else {
            progressContainer.visibility = ConstraintLayout.GONE
            AnimationHelper.hide(progressContainer)
        }
    }

    /**
     * Starts the download through the view model and drives the progress panel from two LiveData
     * values: progress (a percentage) and state (a string resource id used as the stage).
     */
    private fun startDatabaseDownload() {
        context?.let {
            setUpdateContainerVisible(true)
            val downloadingText = getString(R.string.update_status)
            val downloadState = viewModel.startDownload(it)
            // Progress changes refresh the status text for the current stage
            downloadState.progress.observe(viewLifecycleOwner, Observer {
                // On each progress change the stage is read from the state LiveData. For example,
                // at stage on_boarding_downloading with progress 42, update_status is formatted
                // with "42%". The progress bar shows the raw value, with 0 used for null.
                val stage = downloadState.state.value
                if (stage == R.string.on_boarding_downloading) {
                    requireView().findViewById<TextView>(ViewIds.downloadStatusText).text =
                        String.format(downloadingText, "${downloadState.progress.value}%")
                } else if (stage == R.string.on_boarding_decompress) {
                    requireView().findViewById<TextView>(ViewIds.downloadStatusText).text =
                        getString(R.string.on_boarding_decompress)
                } else if (stage == R.string.on_boarding_integrating) {
                    requireView().findViewById<TextView>(ViewIds.downloadStatusText).text =
                        getString(R.string.on_boarding_integrating)
                }
                requireView().findViewById<ProgressBar>(ViewIds.downloadProgress).progress = downloadState.progress.value ?: 0
            })
            // Stages map to actions: completed shows success and hides the panel; integrating
            // blocks on KompendiumFacade.updateNewDatabase; -1 shows failure and hides the panel;
            // any other stage is ignored.
            downloadState.state.observe(viewLifecycleOwner, Observer {
                when(it) {
                    R.string.on_boarding_completed -> {Toast.makeText(requireContext(), getString(R.string.data_update_sucessful), Toast.LENGTH_LONG).show()
                        setUpdateContainerVisible(false) }
                    R.string.on_boarding_integrating -> {
                        if (getContext() != null) {
                            // runBlocking waits for the suspending database integration on the
                            // observer's thread.
                            runBlocking {
                                KompendiumFacade.updateNewDatabase(requireContext(), downloadState)
                            }
                            // Returns before close(), so downloadState stays open while a later
                            // completed or -1 state can still be observed.
                            return@Observer
                        } else {
                            Toast.makeText(requireContext(), getString(R.string.data_update_failed), Toast.LENGTH_LONG).show()
                        }
                    }
                    -1 -> {
                        Toast.makeText(requireContext(), getString(R.string.data_update_failed), Toast.LENGTH_LONG).show()
                        setUpdateContainerVisible(false) }
                    else -> return@Observer
                }
                // Reached for completed and -1, and for integrating when getContext() returned
                // null. It releases downloadState after a final outcome.
                downloadState.close()
            })

        }
    }

    /**
     * Created lazily and scoped to this fragment, so the same SettingsViewModel serves every
     * callback above.
     */
    private val viewModel by viewModels<SettingsViewModel>()

    /**
     * Hides the settings, scan and delete actions, which the shared menu would otherwise show on
     * this screen.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.action_settings).isVisible = false
        menu.findItem(R.id.action_scan).isVisible = false
        menu.findItem(R.id.action_delete).isVisible = false
    }

    override fun getTitle(): String {
        return getString(R.string.settings)
    }

    /**
     * Setup runs here because every helper calls requireView(), which needs the view that was just
     * created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupEmailButton()
        loadSubscriptionStatus()
        setupUpdateSection(view.context)
        val btnManageSubscription =
            requireView().findViewById<MaterialButton>(ViewIds.manageSubscriptionButton)
        btnManageSubscription.setOnClickListener {
            openSubscriptionsPage()
        }
        setupLegalButtons()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Slide transitions are set in onCreate, before the fragment's enter animation runs.
        val inflater = TransitionInflater.from(requireContext())
        enterTransition = inflater.inflateTransition(R.transition.slide_up)
        exitTransition = inflater.inflateTransition(R.transition.slide_down)
    }

    /**
     * Builds a confirmation dialog that shows the local and remote database dates. If the fragment
     * has no activity, dialog stays null and nothing is shown.
     */
    fun showUpdateDialog(updateInfo: UpdateInfo) {
        val context = activity
        val dialog = if (context == null) {
            null
        } else {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(getString(R.string.update_database_title))
            val updateText = String.format(
                getString(R.string.update_database_text),
                DateFormatter.format(updateInfo.localDate),
                DateFormatter.format(updateInfo.remoteDate)
            )
            builder.setMessage(updateText)
            // Add the buttons
            builder.setPositiveButton(R.string.on_boarding_download) { dialog, id ->
                dialog.dismiss()
                // Choosing download dismisses the dialog and starts the observed download.
                // Choosing later only dismisses it.
                startDatabaseDownload()
            }
            builder.setNegativeButton(R.string.on_boarding_later) { dialog, id ->
                dialog.dismiss()
            }
            builder.create()
        }
        dialog?.show()

    }
}
