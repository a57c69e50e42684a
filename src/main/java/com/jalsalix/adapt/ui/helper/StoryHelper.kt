package com.jalsalix.adapt.ui.helper

import android.app.Activity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.view.StorySlideView
import java.util.Timer
import java.util.TimerTask

/**
 * A helper class for inflating new slides into an Acitivity along with progress bars and navigation
 * listeners. Pretty simple at the moment without too much configuration for the rersult
 * but works well for now.
 */
class StoryHelper(
    private val activity: Activity,
    private val contentView: FrameLayout,
    private val storyListener: StoryListener,
    startingTime: Int = -1,
    private vararg val slides: StorySlide
) : View.OnTouchListener, View.OnClickListener {

    // A callback into things like navigation buttons
    interface StoryListener {
        /**
         * Empty defaults let a listener override only what it needs.
         */
        fun onButtonClicked(id: Int) {}
        fun onPageLoaded(index: Int, view: View) {}
    }

    private val inflater: LayoutInflater = activity.layoutInflater

    private val slideCount: Int = slides.size
    /**
     * Start offset of each slide within the whole story, in ms.
     */
    private val timeToStartPage = ArrayList<Int>()
    private val inflatedSlideViews = ArrayList<StorySlideView?>()
    private val inflatedProgressBars = ArrayList<ProgressBar?>()

    /**
     * Milliseconds elapsed across the whole story; every bar's progress is derived from it.
     */
    @Volatile
    var currentTime: Int = startingTime
        private set
    private var maxTime = 0

    // The current state and control driver for the story
    private var lastActionDownTime = 0L
    private var progressBarScheduler: Timer? = null
    private lateinit var progressBarLayout: View
    @Volatile
    private var currentSlideIndex = -1
    @Volatile
    private var haltProgress = false

    private var currentSlideView: StorySlideView? = null

    // Init has to be setup after defining everything needed above
    init {
        // Add up all times from instruciton slides
        for (slide in slides) {
            // Set the next page to be called
            maxTime += slide.duration
            // Running sum: durations 6000, 6000, 9000 give starts 0, 6000, 12000.
            timeToStartPage.add(maxTime - slide.duration)

            // Null placeholders keep index lookups valid before anything is inflated.
            inflatedSlideViews.add(null)
            inflatedProgressBars.add(null)
        }

        // The timer starts with delay 0, and its first tick can reach initNewSlide, which needs
        // progressBarLayout, so initProgress must run last.
        initProgressControllers()
        initProgressBars()
        initProgress()
    }

    // Set touch actions on left and right water fall controllers
    private fun initProgressControllers() {
        (inflater.inflate(R.layout.instagaram_story_controller, contentView, false) as ConstraintLayout).apply {
            //  set on touch to previous and the next screen
            findViewById<View>(R.id.progress_previous).apply {
                // Both zones share one listener; onTouch tells them apart by view id.
                setOnTouchListener(this@StoryHelper)
            }
            findViewById<View>(R.id.progress_next).apply {
                setOnTouchListener(this@StoryHelper)
            }
            contentView.addView(this)
        }
    }

    private fun initProgress() {

        progressBarScheduler = Timer().apply {
            scheduleAtFixedRate(
                object : TimerTask() {
                    override fun run() {
                        // Set while a finger is down, which freezes currentTime.
                        if (haltProgress) {
                            return
                        }

                        synchronized(this@StoryHelper) { currentTime += CALL_AT_FIXED_RATE.toInt() }

                        for (it in 0 until slideCount) {
                            inflatedProgressBars[it]?.apply {
                                // ProgressBar clamps, so finished slides show full and upcoming
                                // ones show empty.
                                progress = currentTime - timeToStartPage[it]
                            }

                            val progress = inflatedProgressBars[it]?.progress ?: 0
                            val max = inflatedProgressBars[it]?.max ?: 0
                            // Only the playing slide's bar is strictly between 0 and max;
                            // currentTime 12010 gives slide 2 progress 10. Past maxTime no bar
                            // matches and the last slide stays.
                            if (progress in 1 until max) {
                                if (currentSlideIndex == it) {
                                    break
                                }

                                currentSlideIndex = it
                                // The timer runs on its own thread, so inflation is posted to the
                                // UI thread.
                                activity.runOnUiThread {
                                    initNewSlide(it)
                                }
                            }
                        }
                    }
                },
                0,
                CALL_AT_FIXED_RATE
            )
        }
    }

    private fun initProgressBars() {
        progressBarLayout =
            (inflater.inflate(R.layout.stories_progress_layout, contentView, false) as ConstraintLayout).apply {
                contentView.addView(this)
            }

        (progressBarLayout.findViewById<View>(R.id.progress_bar_parent) as LinearLayout).apply {
            // The weight sum equals the slide count and each bar has weight 1, so the bars share
            // the width equally.
            weightSum = slideCount.toFloat()

            for (slideIndex in 0 until slideCount) {
                val pb =
                    (inflater.inflate(R.layout.guest_intro_determinite_progress, this, false))
                        as ProgressBar
                // Inserting puts the bars at indices 0 until slideCount, ahead of the null
                // placeholders.
                inflatedProgressBars.add(slideIndex, pb)

                pb.layoutParams = LinearLayout.LayoutParams(
                    0,
                    2.dpToPixel(),
                    1f
                )

                addView(pb)
                (pb.layoutParams as LinearLayout.LayoutParams).setMargins(if (slideIndex == 0) 0 else 4, 0, if (slideIndex + 1 == slideCount) 0 else 4, 0)
                // Max equals the slide's duration, so progress and currentTime share units.
                pb.max = slides[slideIndex].duration

                pb.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
        }
    }

    private fun initNewSlide(index: Int) {
        // Captured before currentSlideView is replaced; its clicks stop forwarding.
        val oldSlideView = currentSlideView.apply {
            updateOnClickListeners(this, false)
        }

        if (inflatedSlideViews[index] == null) {
            // The layout's root must be a StorySlideView or this cast throws.
            currentSlideView = inflater.inflate(slides[index].layoutRes, contentView, false)
                    as StorySlideView
            inflatedSlideViews[index] = currentSlideView
        } else {
            currentSlideView = inflatedSlideViews[index]
        }

        // A cached view may still have a parent, and addView throws for a child that already has
        // one.
        removeCurrentViewIfAlreadyExists()

        contentView.addView(currentSlideView)
        progressBarLayout.bringToFront()

        // Possible that first initNewSlide is called before oldSlideView has ever been initNewSlide
        // This would mean it's null
        if (oldSlideView != null) {
            oldSlideView.bringToFront()
            progressBarLayout.bringToFront()

            // Only content slides should call rather than animate in
            contentView.removeView(oldSlideView)
            oldSlideView.onSlideUnloaded()
        }

        currentSlideView?.apply {
            onSlideLoaded(index)
            storyListener.onPageLoaded(index, this)
            updateOnClickListeners(currentSlideView, true)
        }
    }

    private fun removeCurrentViewIfAlreadyExists() {
        // Remove from parent if necessary
        currentSlideView?.parent?.apply {
            (this as ViewGroup).removeView(currentSlideView)
        }
    }

    // Call just before adding and just after removing from parent
    private fun updateOnClickListeners(v: View?, shouldSet: Boolean) {
        v?.touchables?.forEach {
            it.setOnClickListener(if (shouldSet) this@StoryHelper else null)
        }
    }

    // Forwards clicks from the slide's touchables to the listener
    override fun onClick(v: View) {
        v.let {
            storyListener.onButtonClicked(it.id)
        }
    }

    override fun onTouch(v: View, e: MotionEvent): Boolean {
        val isNext = v.id == R.id.progress_next

        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                haltProgress = true
                lastActionDownTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_CANCEL -> {
                haltProgress = false
            }
            MotionEvent.ACTION_UP -> {
                // Resume progress once the finger is lifted
                haltProgress = false

                // Only move is needed if the click was short enough
                if (System.currentTimeMillis() - lastActionDownTime < 150L) {
                    // Landing exactly on a slide start makes the next tick give that bar progress
                    // 10, which selects it.
                    val target = if (isNext) {
                        // On the last slide this restarts its timing instead of advancing.
                        if (currentSlideIndex + 1 >= timeToStartPage.size) {
                            // This shouldn't really happen but you never know
                            timeToStartPage[timeToStartPage.size - 1]
                        } else {
                            timeToStartPage[currentSlideIndex + 1]
                        }
                    } else {
                        timeToStartPage[
                            if (currentSlideIndex - 1 >= 0) {
                                currentSlideIndex - 1
                            } else {
                                0
                            }
                        ]
                    }
                    synchronized(this) { currentTime = target }
                }
            }
        }
        // Consuming ACTION_DOWN is needed to receive the matching ACTION_UP.
        return true
    }

    /**
     * A cancelled Timer cannot be restarted, so this helper cannot run again after clean.
     */
    fun clean() {
        progressBarScheduler?.purge()
        progressBarScheduler?.cancel()

        // Nuke references to anything
        for (i in 0 until inflatedProgressBars.size) {
            inflatedProgressBars[i] = null
        }

        for (i in 0 until inflatedSlideViews.size) {
            inflatedSlideViews[i] = null
        }
    }

    companion object {
        /**
         * currentTime advances by the tick period, so its units stay ms in both modes.
         */
        val CALL_AT_FIXED_RATE = if (!isRunningTest) 10L else 1000L
    }
}
