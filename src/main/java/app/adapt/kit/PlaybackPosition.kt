package app.adapt.kit

import android.os.Handler
import com.google.android.exoplayer2.Player

/**
 * Runs [check] on the player's thread every 100 ms while [player] plays, so a screen can move the
 * playback back to a point of its video; it stops once the player has gone idle again (stopped or
 * released).
 */
fun observePlaybackPosition(player: Player, check: () -> Unit) {
    val handler = Handler(player.applicationLooper)
    handler.post(object : Runnable {
        var started = false

        override fun run() {
            if (player.playbackState != Player.STATE_IDLE) started = true else if (started) return
            check()
            handler.postDelayed(this, 100)
        }
    })
}
