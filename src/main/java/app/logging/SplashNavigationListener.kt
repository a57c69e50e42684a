/*
 * Leaves the splash screen when its video finishes. It records completion through TrackManager,
 * marks the splash as seen in the view model and then follows the activity's chosen launch state.
 */
package app.logging

import com.jalsalix.adapt.SplashScreenActivity
import com.jalsalix.adapt.analytics.TrackManager
import com.google.android.exoplayer2.Player

class SplashNavigationListener(private val activity: SplashScreenActivity) : Player.Listener {
    override fun onPlaybackStateChanged(status: Int) {
        // only handle state 4 (ended) once a launch state has been chosen
        if (status == Player.STATE_ENDED &&
            activity.launchState != null) {

            TrackManager.isOnboardingVideoCompleted()
            activity.getViewModel().markSplashScreenSeen()
            activity.navigateByLaunchState()
        }
    }
}
