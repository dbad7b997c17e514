/*
 * Loads the medicaments of one category, found by name, on an IO coroutine. It exposes the result
 * as a nullable list plus a flag that turns true when loading has ended.
 */
package navigation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.KompendiumFacade
import com.lannerex.kompendium.data.entities.Medicament
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** The medicaments of one category, named by the category's products. */
class CategoryMedicamentListViewModel : ViewModel() {
    var medicaments: List<Medicament>? = null
        private set
    val isDataLoaded = MutableLiveData(false)

    fun loadMedicaments(categoryName: String) {
        GlobalScope.launch(Dispatchers.IO) {
            val ids = KompendiumFacade.getCategoryForName(categoryName).await()?.medicationIds
            // A category that is not found, or has no ids, yields an empty list without querying
            // medications.
            medicaments = if (ids.isNullOrEmpty()) emptyList() else KompendiumFacade.getMedicationsByIds(ids)
            // Posted because this runs off the main thread; read medicaments only after this flag
            // is true.
            isDataLoaded.postValue(true)
        }
    }
}
