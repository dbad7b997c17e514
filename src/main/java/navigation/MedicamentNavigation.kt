package navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.lannerex.android.kompendium.R

object MedicamentNavigation {
    /** Directions from the category list. */
    object MedicamentDirections {
        /** Opens the medicaments of the named category. */
        fun toMedicamentContent(categoryCode: String): NavDirections = object : NavDirections {
            // The target destination must read its argument through
            // CategoryProductListFragmentArgs under the key "categoryCode".
            override fun getActionId(): Int = R.id.action_categoryFragment_to_subCategoryFragment

            override fun getArguments(): Bundle = CategoryProductListFragmentArgs(categoryCode).toBundle()
        }
    }
}
