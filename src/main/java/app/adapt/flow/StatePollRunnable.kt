/*
 * Loops the player within a window chosen by the bucket of pairingState, re-posting itself on the
 * main handler to poll again.
 */
package app.adapt.flow

import util.DensityBuckets
import com.google.android.exoplayer2.ExoPlayer
import com.jalsalix.adapt.ui.PairingActivity

class StatePollRunnable(
    private val activity: PairingActivity,
    private val timer: ExoPlayer
) : Runnable {

  override fun run() {
    when (DensityBuckets.bucket(activity.pairingState)) {
      0 -> {
        // In bucket 0, each overrun past 8800 ms rewinds to 7500 ms and adds a retry; above 30
        // retries it resets the count, pauses the player and shows the error dialog.
        if (activity.retryCount > 30) {
          activity.retryCount = 0
          activity.pausePlayer()
          activity.showConnectionErrorDialog()
        } else if (timer.currentPosition > 8800L) {
          activity.retryCount++
          timer.seekTo(7500L)
        }
      }
      1 -> {
        if (timer.currentPosition > 16360L) {
          timer.seekTo(13200L)
        }
      }
    }
    // Re-post to keep polling the pairing state
    activity.mainHandler.post(this)
  }
}
