package app.ui.binding;

import android.widget.FrameLayout;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Holds a PlayerView with its outer frame as firstFrame and a FrameLayout kept as secondFrame.
 */
public final class PlayerFrameBinding {

    public final FrameLayout firstFrame;

    public final PlayerView playerView;

    public final FrameLayout secondFrame;

    public PlayerFrameBinding(FrameLayout frameView, PlayerView playerView, FrameLayout progressView) {
        this.firstFrame = frameView;
        this.playerView = playerView;
        this.secondFrame = progressView;
    }
}
