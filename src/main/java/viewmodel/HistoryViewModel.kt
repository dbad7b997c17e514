/*
 * Keeps the visit history as LiveData, loaded through KompendiumFacade in a coroutine on the main
 * thread. It also registers itself as the facade's change listener, so each reported change
 * reloads the history with the stored application context.
 */
package viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.KompendiumFacade
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import models.HistoryModel

/** The visit history, reloaded whenever KompendiumFacade reports a change. */
class HistoryViewModel : ViewModel(), KompendiumFacade.ChangeListener {
    private val historyData = MutableLiveData<List<HistoryModel>>()
    val history: LiveData<List<HistoryModel>> = historyData
    private var context: Context? = null

    fun loadHistory(context: Context) {
        this.context = context.applicationContext
        // Set again on every load; onCleared clears the facade's listener.
        KompendiumFacade.setChangeListener(this)
        GlobalScope.launch(Dispatchers.Main) {
            historyData.value = KompendiumFacade.loadHistoryAsync(context.applicationContext).await()
        }
    }

    override fun onChanged() {
        // Before loadHistory has stored a context, a change reloads nothing.
        context?.let { loadHistory(it) }
    }

    override fun onCleared() {
        KompendiumFacade.clearChangeListener()
    }
}
