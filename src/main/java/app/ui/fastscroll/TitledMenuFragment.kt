/*
 * Base fragment that shows the settings and scan menu items, hides delete, and, once the activity
 * is created, sets the activity's toolbar title from getTitle unless it is empty.
 */
package app.ui.fastscroll

import android.os.Bundle
import android.view.Menu
import androidx.fragment.app.Fragment
import com.lannerex.android.kompendium.R
import com.lannerex.kompendium.ui.activities.MainActivity

open class TitledMenuFragment(layoutId: Int) : Fragment(layoutId) {
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.action_settings).isVisible = true
        menu.findItem(R.id.action_scan).isVisible = true
        menu.findItem(R.id.action_delete).isVisible = false
    }

    // subclasses supply the toolbar title
    protected open fun getTitle(): String = throw NullPointerException()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // getTitle is called twice, so an override should return the same value each time.
        if (getTitle().isNotEmpty())
            (activity as MainActivity).setToolbarTitle(getTitle())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This makes the fragment take part in the options menu, so onPrepareOptionsMenu is called
        // for it.
        setHasOptionsMenu(true)
    }
}
