package databinding;

import android.widget.FrameLayout;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Holds the splash video of activity_splash_screen under a FrameLayout root.
 */
public final class ActivitySplashScreenBinding {

    public final PlayerView playerView;

    public ActivitySplashScreenBinding(FrameLayout rootView, PlayerView playerView) {
        this.playerView = playerView;
    }
}
