/*
 * Holds the views of a messaging screen: a BottomSheet, a button, a Lottie animation with a
 * FrameLayout, a PlayerView, two nested text bindings, a plain View and one more FrameLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jalsalix.adapt.ui.helper.BottomSheet;

public final class MessagingScreenBinding {

    public final BottomSheet bottomSheet;

    public final Button button;

    public final LottieAnimationView animationView;

    public final FrameLayout lottieLayout2;

    public final PlayerView playerView;

    public final TextPairBinding itemGestureTutorialDescInclude;

    public final TripleTextBinding itemGestureTutorialTipsInclude;

    public final View frame;

    public final FrameLayout videoFadeHelper;

    /**
     * Arguments map by position: communicationButton becomes button, lottieLayout becomes
     * animationView, productnotificationLayout becomes itemGestureTutorialDescInclude,
     * tripleTextLayout becomes itemGestureTutorialTipsInclude, view becomes frame, and view2
     * becomes videoFadeHelper.
     */
    public MessagingScreenBinding(CoordinatorLayout root, BottomSheet bottomSheetLayout, Button communicationButton, LottieAnimationView lottieLayout, FrameLayout lottieLayout2, PlayerView playerView, TextPairBinding productnotificationLayout, TripleTextBinding tripleTextLayout, View view, FrameLayout view2) {
        this.bottomSheet = bottomSheetLayout;
        this.button = communicationButton;
        this.animationView = lottieLayout;
        this.lottieLayout2 = lottieLayout2;
        this.playerView = playerView;
        this.itemGestureTutorialDescInclude = productnotificationLayout;
        this.itemGestureTutorialTipsInclude = tripleTextLayout;
        this.frame = view;
        this.videoFadeHelper = view2;
    }
}
