package app.logging

import com.jalsalix.adapt.SplashScreenActivity
import com.jalsalix.adapt.analytics.TrackManager
import video.VideoPlayer

class SplashNavigationListener(private val activity: SplashScreenActivity) : VideoPlayer.Listener {
    /**
     * Can fire before getNextActivity sets launchState. Such early completions are dropped, not
     * queued.
     */
    override fun onStatusChanged(status: Int) {
        // only handle state 4 once a launch state has been chosen
        if (status == 4 &&
            activity.launchState != 0) {

            TrackManager.isOnboardingVideoCompleted()
            activity.viewModel.onOnboardingVideoFinished()
            activity.navigateByLaunchState()
        }
    }
}
