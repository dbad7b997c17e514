/*
 * Loads all maintenance entries from the local data source on the IO dispatcher and publishes the
 * first one matching the app or stored database version. Callers get a LiveData that starts with
 * an empty MaintenanceInfo and is updated once the background lookup finishes.
 */
package app.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lannerex.kompendium.data.local.LocalDataSource
import com.lannerex.kompendium.data.local.LocalDataSourceImpl
import models.MaintenanceInfo
import app.database.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MaintenanceRepository {

    private val dataSource: LocalDataSource = LocalDataSourceImpl()

    /**
     * Returns the first entry in list order where either version matches after trimming, so "
     * 1.0.3-release " matches "1.0.3-release" even if the database versions differ; no match
     * yields a default MaintenanceInfo.
     */
    private fun findMatch(
        maintenanceList: List<MaintenanceInfo>,
        appVersion: String,
        dbVersion: String
    ): MaintenanceInfo {
        for (info in maintenanceList) {
            // Match on trimmed app version or trimmed database version
            if (info.appVersion.trim() == appVersion.trim() ||
                info.dbVersion.trim() == dbVersion.trim()
            ) {
                return info
            }
        }
        return MaintenanceInfo()
    }

    fun getMaintenanceStatus(context: Context): LiveData<MaintenanceInfo> {
        val maintenanceLiveData = MutableLiveData(MaintenanceInfo())
        GlobalScope.launch(Dispatchers.IO) {
            val appVersion = "1.0.3-release"
            // Reads the stored version's current value without observing it; if none has been set
            // yet, an empty string is used.
            val dbVersion = AppPreferences.INSTANCE.getVersionLive(context).value ?: ""
            val response = dataSource.getAll()
            // postValue is required because this runs off the main thread.
            maintenanceLiveData.postValue(findMatch(response, appVersion, dbVersion))
        }
        return maintenanceLiveData
    }
}
