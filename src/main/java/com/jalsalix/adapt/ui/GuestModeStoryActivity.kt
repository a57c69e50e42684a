/*
 * Shows a six-slide guest-mode story and keeps its playback position across stop, restart and
 * recreation. onCreate takes the start time from the saved Bundle or the launching intent. onStart
 * builds a fresh StoryHelper from that time, and onStop copies the helper's current time back
 * before cleaning the helper up.
 */
package com.jalsalix.adapt.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jalsalix.adapt.R
import com.jalsalix.adapt.databinding.ActivityGuestModeStoryBinding
import com.jalsalix.adapt.ui.helper.StoryHelper
import com.jalsalix.adapt.ui.helper.StorySlide

class GuestModeStoryActivity : AppCompatActivity(), StoryHelper.StoryListener {

    private lateinit var binding: ActivityGuestModeStoryBinding
    private lateinit var storyHelper: StoryHelper
    private var storyStartTime = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGuestModeStoryBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // A saved Bundle takes precedence over the intent extra, and an intent without the extra
        // yields -1.
        storyStartTime = if (savedInstanceState != null) {
            savedInstanceState.getInt(INSTANCE_CURRENT_TIME)
        } else {
            intent.getIntExtra(INSTANCE_CURRENT_TIME, -1)
        }
    }

    override fun onStart() {
        super.onStart()

        // A new helper is built on each start because onStop cancels the previous one; these slide
        // durations add up to 36000 ms.
        storyHelper = StoryHelper(
            this,
            binding.storyContentHolder,
            this,
            storyStartTime,
            *arrayOf(
                StorySlide(R.layout.guest_mode_slide_one, 6000),
                StorySlide(R.layout.guest_mode_slide_two, 6000),
                StorySlide(R.layout.guest_mode_slide_three, 9000),
                StorySlide(R.layout.guest_mode_slide_four, 5000),
                StorySlide(R.layout.guest_mode_slide_five, 5000),
                StorySlide(R.layout.guest_mode_slide_six, 5000)
            )
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(INSTANCE_CURRENT_TIME, storyHelper.currentTime)
    }

    override fun onStop() {
        super.onStop()
        // store slide time to pick up where left it off if needed
        storyStartTime = storyHelper.currentTime
        // The time is read before clean() so that the next onStart resumes from it.
        storyHelper.clean()
    }

    companion object {
        const val INSTANCE_CURRENT_TIME = "INSTANCE_CURRENT_TIME"
    }
}
