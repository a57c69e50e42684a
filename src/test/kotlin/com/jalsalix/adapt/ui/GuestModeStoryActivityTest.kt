/*
 * Opens the guest-mode story at a given time and checks its progress bars and the place it saves.
 * Every view read and lifecycle step goes through onMain, which runs it on the main thread and
 * waits for it. Between polls the test thread only sleeps, so the story's timer keeps going.
 */
package com.jalsalix.adapt.ui

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.view.children
import androidx.test.platform.app.InstrumentationRegistry
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.view.GuestModeStorySlideView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode

/**
 * The guest-mode story, started by its intent: it opens at the time it is given, earlier slides done, and keeps its
 * place for a recreate. Its progress runs on a real-time timer, so the main looper runs on its own thread here.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
class GuestModeStoryActivityTest {
    private fun <T> onMain(block: () -> T): T {
        var result: T? = null
        // runOnMainSync returns once the block has run, so result is set when it is read.
        InstrumentationRegistry.getInstrumentation().runOnMainSync { result = block() }
        @Suppress("UNCHECKED_CAST") return result as T
    }

    @Test fun opensAtTheGivenTimeWithEarlierSlidesDoneAndSavesItsPlace() {
        val intent = Intent(RuntimeEnvironment.getApplication(), GuestModeStoryActivity::class.java)
            .putExtra(GuestModeStoryActivity.INSTANCE_CURRENT_TIME, 12000)
        val controller = onMain { Robolectric.buildActivity(GuestModeStoryActivity::class.java, intent).setup() }
        val activity = controller.get()
        val holder = activity.findViewById<FrameLayout>(R.id.story_content_holder)
        val deadline = System.currentTimeMillis() + 60000
        // Polls every 20 ms, for up to 60 seconds, until a slide view is in the holder.
        while (onMain { holder.children.none { it is GuestModeStorySlideView } } && System.currentTimeMillis() < deadline) Thread.sleep(20)

        onMain {
            val bars = activity.findViewById<LinearLayout>(R.id.progress_bar_parent).children.map { it as ProgressBar }.toList()
            assertEquals(6, bars.size)
            // With 12000 given, the first two bars are full, the third is part-filled and the
            // fourth is empty.
            assertTrue(bars.take(2).all { it.progress == it.max })
            assertTrue(bars[2].progress in 1 until bars[2].max)
            assertEquals(0, bars[3].progress)
            assertEquals(1, holder.children.count { it is GuestModeStorySlideView })
        }
        val state = Bundle()
        // State is saved before the activity is torn down.
        onMain { controller.saveInstanceState(state); controller.pause().stop().destroy() }
        // Above 12000 because the timer ran during the wait: the place saved is where the story
        // got to, not the time it was given.
        assertTrue(state.getInt(GuestModeStoryActivity.INSTANCE_CURRENT_TIME) > 12000)
    }
}
