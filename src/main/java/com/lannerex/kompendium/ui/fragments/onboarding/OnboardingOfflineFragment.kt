/*
 * Drives the offline onboarding screen, where the download button starts a database download
 * through KompendiumFacade. The download writes into the shared view model's download state, and
 * two observers on that state update the status text, button and progress bar. The state field
 * carries string resource ids as step markers, with -1 meaning failure. When the step becomes
 * integrating, the fragment installs the new database and reinitialises the data repository. On
 * completion it marks onboarding done and navigates to the terms screen, and on failure it
 * re-enables the button.
 */
package com.lannerex.kompendium.ui.fragments.onboarding

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import app.repository.KompendiumFacade
import com.google.android.material.button.MaterialButton
import com.lannerex.android.kompendium.R
import com.lannerex.kompendium.util.ViewIds
import com.lannerex.kompendium.viewmodels.OnboardingOfflineViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

class OnboardingOfflineFragment : Fragment(R.layout.fragment_onboarding_offline) {

    private lateinit var viewModel: OnboardingOfflineViewModel

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoping to the activity shares the download state with the activity, so it outlives this
        // fragment instance.
        viewModel = ViewModelProvider(requireActivity()).get(OnboardingOfflineViewModel::class.java)
        setHasOptionsMenu(true)

        val downloadString = getString(R.string.on_boarding_downloading)

        // Each branch compares the emitted step against a string resource id; any other value
        // leaves the screen unchanged.
        viewModel.downloadState.state.observe(this) { state ->
            if (state == R.string.on_boarding_downloading) {
                requireView().findViewById<TextView>(ViewIds.statusText).text =
                    "$downloadString ${viewModel.downloadState.progress.value}%"
            } else if (state == R.string.on_boarding_decompress) {
                requireView().findViewById<TextView>(ViewIds.statusText).text = getString(R.string.on_boarding_decompress)
            } else if (state == R.string.on_boarding_integrating) {
                if (context != null) {
                    // Runs on the main thread and blocks it until integration, a 500 ms pause and
                    // repository initialisation have all finished, in that order.
                    runBlocking {
                        KompendiumFacade.integrateNewDatabase(requireContext(), viewModel.downloadState)
                        delay(500)
                        KompendiumFacade.initDataRepo(requireContext())
                    }
                } else {
                    requireView().findViewById<TextView>(ViewIds.statusText).text =
                        getString(R.string.on_boarding_error_unexpected)
                    setButtonEnabled(true)
                }
            } else if (state == R.string.on_boarding_completed) {
                requireView().findViewById<TextView>(ViewIds.statusText).text =
                    getString(R.string.on_boarding_completed)
                setButtonEnabled(true)
                val ctx = requireContext()
                viewModel.markCompleted(ctx)
                // Without a view there is nothing to navigate from, so the observer returns after
                // marking completion.
                val v = view ?: return@observe
                val navController = Navigation.findNavController(v)
                navController.navigate(R.id.action_onboardingOfflineFragment_to_onboardingTermsFragment)

            } else if (state == -1) {
                // download failed
                requireView().findViewById<TextView>(ViewIds.statusText).text =
                    viewModel.downloadState.errorMessage
                setButtonEnabled(true)
            }
        }
        // The bar is updated on every emission, but the text only during the downloading step, so
        // it never overwrites the decompress or error messages.
        viewModel.downloadState.progress.observe(this) { progress ->
            val view = requireView()
            view.findViewById<ProgressBar>(ViewIds.progressBar).progress = progress
            if (viewModel.downloadState.state.value == R.string.on_boarding_downloading) {
                view.findViewById<TextView>(ViewIds.statusText).text = "$downloadString $progress%"
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<MaterialButton>(ViewIds.downloadButton).setOnClickListener {
            startDownload()
        }
    }

    /**
     * Disables the button before starting so a second tap cannot launch a parallel download. The
     * application context is passed because it outlives this fragment.
     */
    private fun startDownload() {
        // disable button while downloading
        setButtonEnabled(false)
        requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.statusText).visibility = View.VISIBLE
        val ctx = requireContext().applicationContext
        KompendiumFacade.startDownloadDbData(ctx, viewModel.downloadState)
    }

    private fun setButtonEnabled(enabled: Boolean) {
        val button = requireView().findViewById<MaterialButton>(ViewIds.downloadButton)
        // A disabled button is dimmed to 40% opacity as well as made unclickable.
        button.alpha = if (enabled) 1.0f else 0.4f
        button.isEnabled = enabled
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // Only request code 63 is handled; an empty result array counts as a denial.
        if (requestCode == 63) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // permission not granted, re-enable download
                Toast.makeText(
                    context,
                    getString(R.string.on_boarding_permission_not_granted),
                    Toast.LENGTH_SHORT
                ).show()
                setButtonEnabled(true)
            } else {
                // permission now granted, continue download
                startDownload()
            }
        }
        // The superclass is called for every request code, including 63.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
