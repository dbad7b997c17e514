package com.lannerex.kompendium.viewmodels

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import app.database.AppPreferences
import app.repository.MaintenanceRepository
import com.lannerex.kompendium.ui.activities.MainActivity

class MaintenanceViewModel : ViewModel() {
    private val maintenanceRepository = MaintenanceRepository()

    /** Repeats the check; once no maintenance entry matches any more the main screen opens again. */
    fun checkMaintenance(activity: Activity) {
        val status = maintenanceRepository.getMaintenanceStatus(activity.applicationContext)
        // observeForever is not tied to a lifecycle, so the activity stays referenced until this
        // observer removes itself on the second value.
        status.observeForever(object : androidx.lifecycle.Observer<models.MaintenanceInfo> {
            private var first = true

            override fun onChanged(info: models.MaintenanceInfo) {
                // The first value is the placeholder that stands until the server has answered.
                if (first) {
                    first = false
                    return
                }
                status.removeObserver(this)
                // The observer is removed either way; after a force update, another check needs a
                // new call.
                if (!info.isForceUpdate) {
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                    activity.finish()
                }
            }
        })
    }

    /**
     * Once stored, MainViewModel.isNewMaintenanceInfo returns false for this id.
     */
    fun storeNewInfoMessage(context: Context, id: String) {
        AppPreferences.INSTANCE.setMessageId(context, id)
    }
}
