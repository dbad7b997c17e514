/*
 * Adds a draggable fast-scroll handle and a letter indicator to a list fragment. initScrolling
 * adds two listeners: a RecyclerView scroll listener that moves the handle in proportion to the
 * first visible item, and a touch listener on the clickable area that maps the finger's screen y
 * to an item, scrolls there and shows that item's first character. The geometry fields start at
 * zero and are filled by measureScrollBar once the list has a height. They are measured again
 * after each list update from the shared view model. onCreate must run before onViewCreated, since
 * the latter attaches a listener to the zoom-out animation loaded there.
 */
package app.ui.fastscroll

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lannerex.android.kompendium.R
import app.ui.adapter.SimpleListAdapter
import com.lannerex.kompendium.ui.fragments.BaseListFragment
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.lannerex.kompendium.viewmodels.MainViewModel

abstract class FastScrollListFragment(layoutId: Int) : BaseListFragment(layoutId) {
    /**
     * Zero means not yet measured, and measureIfNeeded uses it as that flag, which is why onCreate
     * resets it.
     */
    private var scrollableHeight = 0f
    private var handleHeight = 0f
    private var recyclerTopOnScreen = 0
    private val viewModel: MainViewModel by activityViewModels()
    private lateinit var zoomInAnimation: Animation
    private lateinit var zoomOutAnimation: Animation
    /**
     * Cleared on touch down and set on release; the delayed hide runs only if it is still set, so
     * a new touch within the delay keeps the indicator up.
     */
    private val indicatorVisible = AtomicBoolean(true)

    /**
     * Moves the handle so its centre sits under the finger, reads back the handle's screen top,
     * and turns its offset from the list top into an item index clamped to 0..itemCount-1.
     * Example: list top 200, scrollable height 800, 100 items and handle top read at 600 give
     * (600-200)/800*100 = 50.
     */
    private fun positionForY(y: Float): Int {
        val position: Int
        requireView().findViewById<ConstraintLayout>(R.id.scroll).translationY = y -
                recyclerTopOnScreen - handleHeight / 2

        val intArray = intArrayOf(0, 0)
        requireView().findViewById<ConstraintLayout>(R.id.scroll).getLocationOnScreen(intArray)
        position = (((intArray[1] - recyclerTopOnScreen.toFloat()) / this.scrollableHeight) * this.itemCount).toInt()

        if (position >= this.itemCount) {
            return this.itemCount - 1
        }
        return if (position < 0) {
            0
        } else position
    }

    /**
     * Maps the first visible item to a handle offset: with scrollableHeight 800 and 100 items,
     * item 25 at the top puts the handle 200 pixels down.
     */
    private fun scrollFraction(recyclerView: RecyclerView): Float {
        val scrollOffset = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        return scrollableHeight * scrollOffset / this.itemCount
    }

    private fun setHandleVisible(visible: Boolean) {
        requireView().findViewById<ConstraintLayout>(R.id.scroll).visibility = if (visible) View.GONE else View.VISIBLE
    }

    /**
     * Needs the view hierarchy, so it is called from onViewCreated.
     */
    private fun initScrolling() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Measures lazily when a scroll starts, by which time the list has been laid
                    // out.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        measureIfNeeded()
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Keeps the handle in step with scrolling that did not come from dragging the
                    // handle.
                    requireView().findViewById<ConstraintLayout>(R.id.scroll).translationY = scrollFraction(recyclerView)
                }
            },
        )

        requireView().findViewById<View>(R.id.clickable_area).setOnTouchListener{ v, event ->
            val y = event?.rawY
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    // Marks a drag in progress so a pending hide from an earlier release does
                    // nothing.
                    indicatorVisible.set(false)

                    // locate the current item via the layout manager
                    val linearLayoutManager = requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager as LinearLayoutManager
                    // The indicator starts from the last visible item's first character.
                    val index = linearLayoutManager.findLastVisibleItemPosition()
                    val adapter = requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as SimpleListAdapter

                    // Lookup the string that should appear in the indicator and make the indicator visible
                    val initial = adapter.getItem(index)[0]
                    requireView().findViewById<TextView>(R.id.letter).apply {
                        text = initial.toString()
                    }
                    requireView().findViewById<TextView>(R.id.letter).startAnimation(zoomInAnimation)
                    requireView().findViewById<TextView>(R.id.letter).visibility = View.VISIBLE
                }

                MotionEvent.ACTION_MOVE -> {
                    measureIfNeeded()
                    // With no y there is nothing to map, so the handle is only redrawn and the
                    // event consumed.
                    if (y == null) {
                        requireView().findViewById<ConstraintLayout>(R.id.scroll).invalidate()
                        return@setOnTouchListener true
                    }
                    // Past the lowest handle centre the last item is chosen, above the highest
                    // centre item 0, and positionForY in between. With list top 200, scrollable
                    // height 800 and handle 40, y above 1020 gives the last item and y at or below
                    // 220 gives item 0.
                    val position = when {
                        y > recyclerTopOnScreen + scrollableHeight + handleHeight/2 -> itemCount - 1
                        y > recyclerTopOnScreen + handleHeight/2 -> positionForY(y)
                        else -> 0
                    }
                    // scroll the list to the touched position
                    requireView().findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(position)
                    val adapter = requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as SimpleListAdapter
                    val initial = adapter.getItem(position)[0].toString()
                    requireView().findViewById<TextView>(R.id.letter).apply {
                        // Repeated move events over the same letter leave the view untouched.
                        if (text != initial) {
                            text = initial
                        }
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    indicatorVisible.set(true)
                    // After one second the indicator zooms out, unless a new touch has cleared the
                    // flag or the fragment is detached; the zoom-out listener then hides it.
                    GlobalScope.launch(Dispatchers.Main) {
                        delay(1000)
                        if (indicatorVisible.get() && isAdded)
                            requireView().findViewById<TextView>(R.id.letter).startAnimation(zoomOutAnimation)
                    }
                }
            }
            // Every event ends with a handle redraw and returns true, so the view keeps receiving
            // the rest of the gesture.
            requireView().findViewById<ConstraintLayout>(R.id.scroll).invalidate()
            true
        }
    }

    /**
     * The handle height comes from a dimension resource. The handle top can travel over the list
     * height minus that height. The list's screen top is stored to convert raw touch y.
     */
    private fun measureScrollBar() {
        handleHeight = resources.getDimension(R.dimen.fast_scroll_bar_height)
        scrollableHeight = requireView().findViewById<RecyclerView>(R.id.recycler_view).height - handleHeight
        val intArray = intArrayOf(0, 0)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).getLocationOnScreen(intArray)
        recyclerTopOnScreen = intArray[1]
    }

    /**
     * Measures at most once while scrollableHeight is still zero, and only after the list has a
     * height.
     */
    private fun measureIfNeeded() {
        if ((scrollableHeight == 0.0f) && requireView().findViewById<RecyclerView>(R.id.recycler_view).height > 0) {
            measureScrollBar()
        }
    }

    /**
     * Unlike measureIfNeeded, it measures again whenever the list has a height, so the geometry
     * follows size changes after updates.
     */
    private fun measureIfLaidOut() {
        if (requireView().findViewById<RecyclerView>(R.id.recycler_view).height > 0) {
            measureScrollBar()
        }
    }

    /**
     * Returns both the handle and the list to the top; used when the filter is cleared.
     */
    private fun resetScrollPosition() {
        with (requireView().findViewById<ConstraintLayout>(R.id.scroll)) {
            if (this != null)
                translationY = 0.0f
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initScrolling()   // object to support fast scroll
        (requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as SimpleListAdapter)
            .getDisableFastScroll().observe(viewLifecycleOwner) {
                // Each value of the adapter's fast-scroll flag is passed to setHandleVisible.
                setHandleVisible(it)
            }
        // When the zoom-out ends the letter leaves the layout; the next touch down makes it
        // visible again.
        zoomOutAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                requireView().findViewById<TextView>(R.id.letter).visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) { return }
            override fun onAnimationStart(animation: Animation?) { return }
        })
        // Clearing the filter text also returns the list and handle to the top.
        requireView().findViewById<TextInputLayout>(R.id.filterLayout).setEndIconOnClickListener {
            requireView().findViewById<TextInputEditText>(R.id.filter).setText("")
            resetScrollPosition()
        }
        // re-measure the scroll bar shortly after the view model reports a change
        viewModel.listUpdated().observe(viewLifecycleOwner) {
            // Runs in the view's scope, so it is cancelled when the view goes before the delay ends.
            viewLifecycleOwner.lifecycleScope.launch {
                // The short delay lets the list lay out the new items before its height and first
                // visible item are read.
                delay(50)
                measureIfLaidOut()
                with (requireView().findViewById<ConstraintLayout>(R.id.scroll)) {
                    if (this != null)
                        translationY =
                            scrollFraction(requireView().findViewById(R.id.recycler_view))
                }
            }
        }
    }

    /**
     * The animations are loaded here, before the view exists, because onViewCreated attaches a
     * listener to zoomOutAnimation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        zoomInAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_in)
        zoomOutAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_out)
        scrollableHeight = 0f
    }
}
