/*
 * A holder with no inflate and no getRoot: the root is a public field, and the caller passes in
 * the animation, the status container and its two texts. PresetBinding keeps one of these as
 * itemPresetCreation.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds the preset creation panel of fragment_adapt_shoes: its animation and the status title and
 * subtitle.
 */
public final class ItemPresetCreationBinding {

    public final ConstraintLayout rootView;

    public final LottieAnimationView presetCreationAnimation;

    public final LinearLayout presetCreationStatus;

    public final TextView presetCreationStatusSubtitle;

    public final TextView presetCreationStatusTitle;

    /**
     * Stores each view as given with no checks, so a null passed here shows up only when that
     * field is used.
     */
    public ItemPresetCreationBinding(
            ConstraintLayout rootView, LottieAnimationView presetCreationAnimation,
            LinearLayout presetCreationStatus, TextView presetCreationStatusSubtitle,
            TextView presetCreationStatusTitle) {
        this.rootView = rootView;
        this.presetCreationAnimation = presetCreationAnimation;
        this.presetCreationStatus = presetCreationStatus;
        this.presetCreationStatusSubtitle = presetCreationStatusSubtitle;
        this.presetCreationStatusTitle = presetCreationStatusTitle;
    }
}
