package navigation

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the category's medicament list: the category's name. */
data class CategoryProductListFragmentArgs(val categoryCode: String? = null) : NavArgs {
    /**
     * The key must match the one fromBundle reads; a null code is stored as null.
     */
    fun toBundle(): Bundle = Bundle().apply { putString("categoryCode", categoryCode) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CategoryProductListFragmentArgs =
            CategoryProductListFragmentArgs(bundle.getString("categoryCode"))
    }
}
