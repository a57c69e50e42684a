package transitions

import com.jalsalix.adapt.ui.gestures.GesturesTutorialActivity

/**
 * Runs when the gesture tutorial's video has faded to its cover (kind 1, the second shoe's turn): the
 * video moves to its second part, from 6100 ms, plays, and the cover fades away again.
 */
class TimerRunnable(private val activity: GesturesTutorialActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (kind != 1) return
        activity.exoPlayer.seekTo(6100L)
        activity.setPlayerPlaying(true)
        activity.binding.videoFadeHelper.animate().alpha(0f).setDuration(250).start()
    }
}
