/*
 * Backs the settings screen. It caches the entitlements it lists, starts the data update check and
 * download through KompendiumFacade, reads the stored last-update text, and builds the body of a
 * support email. Each call that reaches the facade passes the application context, not the
 * caller's context.
 */
package viewmodel

import android.content.Context
import android.os.Build
import androidx.lifecycle.ViewModel
import app.database.AppPreferences
import app.repository.KompendiumFacade
import app.update.DownloadState
import app.update.UpdateInfo
import com.revenuecat.purchases.EntitlementInfo

class SettingsViewModel : ViewModel() {
    /** The entitlements last shown in the subscription list. */
    var subscriptions: List<EntitlementInfo> = emptyList()
        private set

    fun cacheSubscriptions(list: List<EntitlementInfo>) {
        subscriptions = list
    }

    fun checkUpdate(context: Context, updateInfo: UpdateInfo) {
        KompendiumFacade.checkForDbUpdate(context.applicationContext, updateInfo)
    }

    /**
     * A new DownloadState is made for each call, and the caller gets the same object the facade
     * was given for this download.
     */
    fun startDownload(context: Context): DownloadState {
        val state = DownloadState()
        KompendiumFacade.startDownloadDbData(context.applicationContext, state)
        return state
    }

    fun lastUpdateText(context: Context): String = AppPreferences.INSTANCE.getLastDataUpdate(context)

    /** The facts support needs: app and data versions, device and Android version. */
    fun supportEmailBody(context: Context): String {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // Starts with two blank lines and a --- separator, leaving the top of the body empty. The
        // data version is the LiveData's current value at this moment and prints as null if none
        // is set.
        return "\n\n---\nApp: ${info.versionName}\n" +
            "Data: ${AppPreferences.INSTANCE.getVersionLive(context).value}\n" +
            "Device: ${Build.MANUFACTURER} ${Build.MODEL}\nAndroid: ${Build.VERSION.RELEASE}"
    }
}
