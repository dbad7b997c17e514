package animation

import android.view.View

/** Fades views in and out. */
object AnimationHelper {
    private const val DURATION = 300L

    fun show(view: View) {
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(DURATION).start()
    }

    fun hide(view: View) {
        view.animate().alpha(0f).setDuration(DURATION).start()
    }
}
