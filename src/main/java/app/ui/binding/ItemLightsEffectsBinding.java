/*
 * Inflates one effect row and finds its seven child views by id, failing at once if any is
 * missing, so a returned binding never holds a null child. The row has two name-and-icon pairs,
 * one for the plain state and one for the selected state, beside a background view. Callers reach
 * the children through the public fields and the row itself through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.jalsalix.adapt.R;

/**
 * Binding for item_lights_effects, one light effect row. The plain container and the selected
 * container each hold a name and an icon; the selected icon is an animation.
 */
public final class ItemLightsEffectsBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final LinearLayout effectContainer;

    public final ImageView effectIcon;

    public final TextView effectName;

    public final View effectRowBackground;

    public final LinearLayout effectSelectedContainer;

    public final LottieAnimationView effectSelectedIcon;

    public final TextView effectSelectedName;

    /**
     * Private, so inflate is the only way to build one.
     */
    private ItemLightsEffectsBinding(
            FrameLayout rootView, LinearLayout effectContainer, ImageView effectIcon,
            TextView effectName, View effectRowBackground, LinearLayout effectSelectedContainer,
            LottieAnimationView effectSelectedIcon, TextView effectSelectedName) {
        this.rootView = rootView;
        this.effectContainer = effectContainer;
        this.effectIcon = effectIcon;
        this.effectName = effectName;
        this.effectRowBackground = effectRowBackground;
        this.effectSelectedContainer = effectSelectedContainer;
        this.effectSelectedIcon = effectSelectedIcon;
        this.effectSelectedName = effectSelectedName;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ItemLightsEffectsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets its layout params from it. Attaching is left
        // off because inflating with attach on returns the parent rather than the row, and the
        // cast to FrameLayout below would then fail.
        View root = inflater.inflate(R.layout.item_lights_effects, parent, false);
        // Attaching needs a non-null parent, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemLightsEffectsBinding((FrameLayout) root,
                RequiredViews.find(root, R.id.effect_container),
                RequiredViews.find(root, R.id.effect_icon),
                RequiredViews.find(root, R.id.effect_name),
                RequiredViews.find(root, R.id.effect_row_background),
                RequiredViews.find(root, R.id.effect_selected_container),
                RequiredViews.find(root, R.id.effect_selected_icon),
                RequiredViews.find(root, R.id.effect_selected_name));
    }
}
