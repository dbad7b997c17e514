/*
 * Sits between screens and two data sources: a local content source that downloads, integrates and
 * checks database updates and fetches HTML pages, and a repository queried for articles,
 * substances and categories. Both sources are lateinit, so initContentRepo and initDataRepo (or
 * initDataRepoIfNeeded) must run before the methods that use them. Lookup lists are loaded on IO
 * threads into in-memory caches, names are derived from them, and results return through callbacks
 * or Deferred values. Search history lives as JSON in preferences, mirrored by a list guarded by
 * this object's lock, and a finished database update reopens the repository and empties every
 * cache.
 */
package app.repository

import android.content.Context
import android.util.Log
import app.database.AppPreferences
import app.database.KompendiumRepository
import com.lannerex.kompendium.data.local.LocalDataSourceImpl
import app.update.DownloadState
import app.update.UpdateInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.lannerex.kompendium.data.entities.Category
import models.HistoryModel
import com.lannerex.kompendium.data.entities.Medicament
import com.lannerex.kompendium.data.entities.Supplement
import util.ResultCallback

object KompendiumFacade {

    private val gson by lazy { Gson() }

    private lateinit var kompendiumDataRepo: KompendiumRepository
    private lateinit var contentRepo: LocalDataSourceImpl

    /**
     * Stays null until the first addHistoryElement reads it from preferences; loadHistoryAsync
     * reads preferences without filling it.
     */
    private var history: ArrayList<HistoryModel>? = null
    private val TAG = KompendiumFacade::class.java.simpleName

    /**
     * An empty cache means "not loaded yet". findMedicationsForSubstance and getCategoryForName
     * only read these lists, so they find nothing until the matching name getter has filled them.
     */
    private var categories: List<Category> = emptyList()

    private var categoryNames: List<String> = emptyList()

    private var medications: List<Medicament> = emptyList()

    private var medicationNames: List<String> = emptyList()

    private var substances: List<Supplement> = emptyList()

    private var substanceNames: List<String> = emptyList()

    private var changeListener: ChangeListener? = null

    interface ChangeListener {
        fun onChanged()
    }

    fun initContentRepo() {
        contentRepo = LocalDataSourceImpl()
    }

    fun initDataRepo(context: Context) {
        kompendiumDataRepo = KompendiumRepository()
        kompendiumDataRepo.init(context)
    }

    fun startDownloadDbData(context: Context, state: DownloadState) =
        GlobalScope.launch(Dispatchers.IO) { contentRepo.startDownload(context, state) }

    fun integrateNewDatabase(
        context: Context,
        state: DownloadState
    ) = GlobalScope.launch(Dispatchers.Default) { contentRepo.integrateNewDatabase(context, state) }

    fun fetchContent(contentId: String, baseURL: String, version: String, lang: String, callback: ResultCallback<String>) {
        // No separator is inserted after baseURL, so it must end with one: baseURL "B/", version
        // "3", lang "de", contentId "42" gives "B/3/de/data/42.html".
        contentRepo.fetchUrl("$baseURL$version/$lang/data/$contentId.html", callback)
    }

    fun setChangeListener(changeListener: ChangeListener) {
        this.changeListener = changeListener
    }

    fun clearChangeListener() {
        changeListener = null
    }

    fun updateNewDatabase(context: Context, state: DownloadState) =
        GlobalScope.launch(Dispatchers.Default) {
            // join makes the repository reopen only after integration has finished, not while the
            // file is still being replaced.
            integrateNewDatabase(
                context,
                state
            ).join()
            // Repository and caches are rebuilt, once the new file is in place, so later lookups
            // see the newly integrated database. Without resetCaches, the name lists would still hold the old data.
            kompendiumDataRepo.close()
            kompendiumDataRepo.init(context)
            resetCaches()
        }

    private fun resetCaches() {
        medications = emptyList()
        substances = emptyList()
        categories = emptyList()
        medicationNames = emptyList()
        substanceNames = emptyList()
        categoryNames = emptyList()
    }

    /**
     * A subclass is needed so the generic element type HistoryModel survives erasure and Gson can
     * build the list.
     */
    private class HistoryTypeToken : TypeToken<List<HistoryModel>>()

    private fun readHistory(context: Context): ArrayList<HistoryModel> {
        val historyJson = AppPreferences.INSTANCE.getHistory(context)
        val typeToken = HistoryTypeToken().type
        return gson.fromJson(historyJson, typeToken)
    }

    fun addHistoryElement(
        context: Context, newEntry: HistoryModel
    ) = GlobalScope.async {
        // Same lock as deleteHistory, so a clear and an add cannot interleave on the list or the
        // stored JSON.
        synchronized(this@KompendiumFacade) {
            history ?: run {
                history = readHistory(context)
            }

            history?.let { historyList ->
                while (historyList.size >= 50) {
                    historyList.removeAt(historyList.size - 1)
                }

                historyList.add(0, newEntry)
                AppPreferences.INSTANCE.saveHistory(context, gson.toJson(historyList))
            }
        }
    }

    fun findMedicationByName(
        name: String
    ) = GlobalScope.async {
        kompendiumDataRepo.getArticleByName(name)
    }

    fun loadHistoryAsync(context: Context): Deferred<List<HistoryModel>> =
        GlobalScope.async { readHistory(context) }

    fun findMedicationsForSubstance(
        substanceName: String
    ) = GlobalScope.async {
        // Substring match, first hit wins; the substance's medicationIds is a comma-separated id
        // list, and a missing substance leaves medIds null, so the filter returns an empty list.
        val substance = substances.firstOrNull { it.name.contains(substanceName) }
        val medIds = substance?.medicationIds?.split(',')
        medications.filter { medication -> medIds?.contains(medication.id) ?: false }
    }

    fun getSubstanceNames(callback: ResultCallback<List<String>>) {
        // Checks the substance list, not the names. onError runs on the IO thread, while onSuccess
        // is posted to Main.
        if (substances.isEmpty()) {
            GlobalScope.launch(Dispatchers.IO) {
                substances = kompendiumDataRepo.getSortedItems()
                if (substances.isEmpty()) {
                    Log.e(TAG, "Substance list retrieval failed.")
                    callback.onError("List is empty")
                } else {
                    substanceNames = substances.map { supplement -> supplement.name }
                    GlobalScope.launch(Dispatchers.Main) { callback.onSuccess(substanceNames) }
                }
            }
        } else {
            callback.onSuccess(substanceNames)
        }
    }

    fun deleteHistory(context: Context) =
        GlobalScope.async {
            // The stored JSON and the in-memory list are both cleared, so a later
            // addHistoryElement starts a new history.
            synchronized(this@KompendiumFacade) {
                AppPreferences.INSTANCE.saveHistory(context, "[]")
                history = ArrayList()
            }
            changeListener?.onChanged()
        }

    fun getMedicationNames(callback: ResultCallback<List<String>>) {
        if (medicationNames.isEmpty()) {
            GlobalScope.launch(Dispatchers.IO) {
                medications = kompendiumDataRepo.getAllArticles()
                if (medications.isEmpty()) {
                    Log.e(TAG, "Medication list retrieval failed.")
                    callback.onError("List is empty")
                } else {
                    // Names are sorted case-insensitively, so "aspirin" and "Aspirin" sort
                    // together.
                    medicationNames = medications.map { medicament -> medicament.title }
                        .sortedWith(String.CASE_INSENSITIVE_ORDER)
                    GlobalScope.launch(Dispatchers.Main) { callback.onSuccess(medicationNames) }
                }
            }
        } else {
            callback.onSuccess(medicationNames)
        }
    }

    fun getCategoryNames(callback: ResultCallback<List<String>>) {
        if (categoryNames.isEmpty()) {
            GlobalScope.launch(Dispatchers.IO) {
                // Categories are sorted by name case-sensitively, the names again
                // case-insensitively. There is no empty check, so an empty result is delivered as
                // success and reloaded on the next call.
                categories = kompendiumDataRepo.getCategories().sortedBy { it.name }
                categoryNames = categories.map { category -> category.name }
                    .sortedWith(String.CASE_INSENSITIVE_ORDER)
                GlobalScope.launch(Dispatchers.Main) { callback.onSuccess(categoryNames) }
            }
        } else {
            callback.onSuccess(categoryNames)
        }
    }

    fun getMedicationsByIds(medIds: String) =
        kompendiumDataRepo.getArticlesByIds(medIds.split(",").map { it.toInt() }.toIntArray())

    fun checkForDbUpdate(context: Context, updateInfo: UpdateInfo) =
        GlobalScope.launch(Dispatchers.IO) {
            delay(200)

            // Takes the LiveData's current value, which is null if nothing has been set yet;
            // postValue is used because this runs off the main thread.
            updateInfo.version = AppPreferences.INSTANCE.getVersionLive(context).value
            updateInfo.updateAvailable.postValue(contentRepo.needsUpdate(updateInfo))
        }

    fun getProductForBarCode(barCode: String) =
        GlobalScope.async { kompendiumDataRepo.getArticleByCode(barCode.substring(4, 9)) }

    fun getCategoryForName(categoryName: String) =
        GlobalScope.async {
            // Reads the cache filled by getCategoryNames and returns the first category whose name
            // contains the text, or null.
            categories.firstOrNull { it.name.contains(categoryName) }
        }

    /** Tells the change listener to reload, e.g. when the history screen comes back. */
    fun refreshHistory() {
        changeListener?.onChanged()
    }

    fun initDataRepoIfNeeded(context: Context) {
        // Guards against re-creating the repository, which would drop the instance that was
        // already initialised.
        if (!this::kompendiumDataRepo.isInitialized) {
            KompendiumFacade.initDataRepo(context)
        }
    }
}
