package app.update

import androidx.lifecycle.MutableLiveData
import java.io.Closeable
import java.io.File

/**
 * The progress of one database download. The state is the string resource id of the current
 * stage (downloading, decompressing, integrating, completed), or -1 when it failed.
 */
class DownloadState : Closeable {
    val state = MutableLiveData<Int>()
    val progress = MutableLiveData(0)
    var errorMessage: String = ""

    /** The unpacked database file waiting to be integrated. */
    var databaseFile: File? = null

    /** Removes the downloaded file once nobody needs it any more. */
    override fun close() {
        databaseFile?.delete()
        databaseFile = null
    }
}
