package com.lannerex.kompendium.viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.database.AppPreferences
import app.repository.MaintenanceRepository
import models.MaintenanceInfo

/** State of the main screen shared by its fragments: the keyboard and the maintenance check. */
class MainViewModel : ViewModel() {
    /**
     * Starts false, meaning the keyboard counts as closed until the listener reports otherwise.
     * listUpdated returns this same LiveData, so one change notifies both sets of observers.
     */
    private val inputFieldActive = MutableLiveData(false)
    private val maintenanceRepository = MaintenanceRepository()

    /** Whether the keyboard is open; set by MainActivity's keyboard listener. */
    fun isInputFieldActive(): MutableLiveData<Boolean> = inputFieldActive

    /** The lists change their visible height when the keyboard opens or closes. */
    fun listUpdated(): LiveData<Boolean> = inputFieldActive

    /**
     * The view model keeps no reference to the returned LiveData; callers must observe the
     * instance they get.
     */
    fun shouldLaunchMaintenance(context: Context): LiveData<MaintenanceInfo> =
        maintenanceRepository.getMaintenanceStatus(context)

    /** An info message is new until its id has been stored as seen. */
    fun isNewMaintenanceInfo(context: Context, id: String): Boolean =
        AppPreferences.INSTANCE.getMessageId(context) != id
}
