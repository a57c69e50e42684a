/*
 * Holds a PlayerView, a BottomSheet and a nested ActionButtonPairBinding, which the constructor
 * takes as sheetLayout and exposes as gestureIntroCta.
 */
package app.ui.binding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.exoplayer2.ui.PlayerView;
import com.jalsalix.adapt.ui.helper.BottomSheet;

public final class BottomSheetPlayerBinding {

    public final PlayerView playerView;

    public final BottomSheet bottomSheet;

    public final ActionButtonPairBinding gestureIntroCta;

    public BottomSheetPlayerBinding(CoordinatorLayout root, PlayerView playerView, BottomSheet bottomSheet, ActionButtonPairBinding sheetLayout) {
        this.playerView = playerView;
        this.bottomSheet = bottomSheet;
        this.gestureIntroCta = sheetLayout;
    }
}
