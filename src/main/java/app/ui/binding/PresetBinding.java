/*
 * Composes the shoe screen from plain views and three nested holders, ItemPresetCreationBinding,
 * ShoePairBinding and TripleLinearBinding, so one object reaches every part. Like
 * ItemPresetCreationBinding, it has no getRoot and exposes rootView as a public field. All views
 * arrive through the constructor already found.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds the views of fragment_adapt_shoes: the preset creation panel and its check mark, the shoe
 * controllers with their frame and messaging container, and the shoe scale controller.
 */
public final class PresetBinding {

    public final FrameLayout rootView;

    public final FrameLayout adaptPelsaLiaContainer;

    /**
     * A nested holder; its own fields, such as presetCreationAnimation, are reached through this
     * one.
     */
    public final ItemPresetCreationBinding itemPresetCreation;

    public final LottieAnimationView presetCreationCheckmark;

    public final LinearLayout presetCreationCheckmarkContainer;

    public final TextView presetCreationCheckmarkText;

    public final ShoePairBinding pelsaLiaCombined;

    public final FrameLayout pelsaLiaFrame;

    public final LinearLayout pelsaLiaMessagingContainer;

    public final TripleLinearBinding shoeScaleController;

    /**
     * Stores each argument unchanged. rootView, adaptPelsaLiaContainer and pelsaLiaFrame are all
     * FrameLayout, and the two LinearLayouts share a type too, so a misordered call compiles and
     * binds the wrong view.
     */
    public PresetBinding(
            FrameLayout rootView, FrameLayout adaptPelsaLiaContainer,
            ItemPresetCreationBinding itemPresetCreation,
            LottieAnimationView presetCreationCheckmark,
            LinearLayout presetCreationCheckmarkContainer, TextView presetCreationCheckmarkText,
            ShoePairBinding pelsaLiaCombined, FrameLayout pelsaLiaFrame,
            LinearLayout pelsaLiaMessagingContainer, TripleLinearBinding shoeScaleController) {
        this.rootView = rootView;
        this.adaptPelsaLiaContainer = adaptPelsaLiaContainer;
        this.itemPresetCreation = itemPresetCreation;
        this.presetCreationCheckmark = presetCreationCheckmark;
        this.presetCreationCheckmarkContainer = presetCreationCheckmarkContainer;
        this.presetCreationCheckmarkText = presetCreationCheckmarkText;
        this.pelsaLiaCombined = pelsaLiaCombined;
        this.pelsaLiaFrame = pelsaLiaFrame;
        this.pelsaLiaMessagingContainer = pelsaLiaMessagingContainer;
        this.shoeScaleController = shoeScaleController;
    }
}
