package com.lannerex.kompendium.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import app.update.DownloadState

class OnboardingOfflineViewModel : ViewModel() {
    /**
     * Created with the view model, so it survives configuration changes.
     */
    val downloadState = DownloadState()

    /** The offline data step is done: the downloaded files are no longer needed. */
    fun markCompleted(context: Context) {
        downloadState.close()
    }
}
