package app.content

import util.ResultCallback
import com.revenuecat.purchases.PurchaserInfo
import com.lannerex.android.kompendium.R
import html.HtmlPageBuilder
import html.PurchaseManager
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import models.ContentModel
import app.repository.KompendiumFacade
import app.database.AppPreferences

/**
 * A view model class for medication content.
 */
open class ContentViewModel : androidx.lifecycle.ViewModel() {
    /**
     * Product name to show in the fragment.
     */
    private var productName: String = "-"
    /**
     * Content to show in the fragment.
     */
    private lateinit var contentState: androidx.lifecycle.MutableLiveData<ContentModel>
    /**
     * Language to show the content in.
     */
    private var language: String? = null
    /**
     * Position of the item last selected in the list.
     */
    var index: Int = 0
    /**
     * Whether content history is enabled or not.
     */
    var isHistoryEnabled: Boolean = false
    /**
     * Formatted in the default locale, for example "Mar 3, 2024 - 4:05 PM".
     */
    val dateTimeStamp: String
        get() {
            val now = java.util.Date()
            val date = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(now)
            val time = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT).format(now)
            return "$date - $time"
        }
    fun getProductName(): String = productName
    fun setProductName(value: String) {
        productName = value
    }
    /**
     * Created lazily, so the fragment must call this before a load result is posted; otherwise the
     * callbacks below write to an uninitialized property.
     */
    fun getContent(): androidx.lifecycle.LiveData<ContentModel> {
        if (!::contentState.isInitialized) {
            contentState = androidx.lifecycle.MutableLiveData()
        }
        return contentState
    }
    fun getContentText(context: android.content.Context, isNightMode: Boolean): String {
        // Returns an empty string until some content has been delivered.
        val model = contentState.value ?: return ""
        val content = HtmlPageBuilder.INSTANCE.render(model)
        return HtmlPageBuilder.INSTANCE.wrapHtml(content, getLanguage(context), isNightMode)
    }
    fun getSectionText(section: String, context: android.content.Context, isNightMode: Boolean): String =
            HtmlPageBuilder.INSTANCE.wrapHtml(section.trim(), getLanguage(context), isNightMode)
    /**
     * Starts loading any available data for the content to show.
     */
    fun loadContent(context: android.content.Context): Deferred<Unit> =
            GlobalScope.async {
                android.util.Log.d("Content", "LOADING DATA...")
                language = null
                val result = KompendiumFacade.findMedicationByName(productName).await()
                // Throws when the found medication has no content ids, and the failure stays
                // inside the returned Deferred.
                val link = result.contentIds!!
                // only the first of the comma separated ids is loaded
                val code = link.split(",")[0]
                // Both preferences must already hold a value; a null value throws here.
                val baseUrl = AppPreferences.INSTANCE.getBaseUrl(context).value!!
                val version = AppPreferences.INSTANCE.getVersionLive(context).value!!
                KompendiumFacade.fetchContent(code, baseUrl, version, getLanguage(context), object : ResultCallback<String> {
                    override fun onSuccess(response: String?) {
                        // A null or blank response is treated as "no_data" instead of an error.
                        val content = if (response == null || response.isBlank()) {
                            ContentModel("", Pair(ArrayList(), ArrayList()), "no_data")
                        }
                        else {
                            HtmlPageBuilder.INSTANCE.parse(response, getLanguage(context))
                        }
                        // The "full document" entry is put first with an empty section body, so
                        // list position 0 means the whole document and sections start at 1. This
                        // requires a non-null content pair even for the "no_data" model.
                        content.content!!.first.add(0, context.getString(R.string.full_document_section))
                        content.content!!.second.add(0, "")
                        // Assigning value requires the main thread; this assumes the callback is
                        // delivered there.
                        contentState.value = content
                    }
                    override fun onError(error: String) {
                        contentState.value = ContentModel("", Pair(ArrayList(), ArrayList()), error)
                    }
                })
            }
    /**
     * Gets the language that the user prefers the result in.
     *
     * @param context Context used to read the preference.
     *
     * @return The language.
     */
    private fun getLanguage(context: android.content.Context): String {
        // Read once per load and cached, so the sections and their stylesheet share one language.
        if (language == null) language = AppPreferences.INSTANCE.getLanguage(context)
        return language ?: ""
    }
    /**
     * Gets the purchase data, or null when the purchase is already active.
     */
    fun getPurchaseInfo(): androidx.lifecycle.LiveData<PurchaserInfo>? {
        val purchases = PurchaseManager
        // Only an explicit true counts as purchased; a null state still returns the purchase info.
        if (purchases.getPurchasedState().value != true) {
            return purchases.getPurchaseInfo()
        }
        return null
    }
}
