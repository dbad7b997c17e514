package app.update

import androidx.lifecycle.MutableLiveData
import java.util.Date

/** The result of a database update check: whether the server has a newer version, and the dates of both. */
class UpdateInfo {
    val updateAvailable = MutableLiveData<Boolean>()
    var version: String? = null
    var localDate: Date? = null
    var remoteDate: Date? = null
}
