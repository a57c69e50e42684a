package app.ui.binding;

import android.widget.FrameLayout;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Holds a PlayerView with its outer frame and a FrameLayout kept as progressView.
 */
public final class PlayerFrameBinding {

    public final FrameLayout frameView;

    public final PlayerView playerView;

    public final FrameLayout progressView;

    public PlayerFrameBinding(FrameLayout frameView, PlayerView playerView, FrameLayout progressView) {
        this.frameView = frameView;
        this.playerView = playerView;
        this.progressView = progressView;
    }
}
