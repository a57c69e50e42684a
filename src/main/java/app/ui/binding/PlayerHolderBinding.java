/*
 * Holds one PlayerView found under a FrameLayout root, exposed as playerView.
 */
package app.ui.binding;

import android.widget.FrameLayout;

import com.google.android.exoplayer2.ui.PlayerView;

public final class PlayerHolderBinding {

    public final PlayerView playerView;

    public PlayerHolderBinding(FrameLayout root, PlayerView playerView) {
        this.playerView = playerView;
    }
}
