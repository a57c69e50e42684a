/*
 * Keeps the views of one inflated layout so that code reaches them as fields instead of looking
 * them up by id. The constructor stores the views it is given and reads nothing from them.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the highlighted light pack of light_pack_tooltip_highlight: its selection ring, image and
 * title.
 */
public final class LightPackTooltipHighlightBinding {

    private final ConstraintLayout rootView;

    public final ImageView selectionRing;

    public final ImageView tooltip1LightPackImage;

    public final TextView tooltip1LightPackTitle;

    public LightPackTooltipHighlightBinding(
            ConstraintLayout rootView, ImageView selectionRing, ImageView tooltip1LightPackImage,
            TextView tooltip1LightPackTitle) {
        this.rootView = rootView;
        this.selectionRing = selectionRing;
        this.tooltip1LightPackImage = tooltip1LightPackImage;
        this.tooltip1LightPackTitle = tooltip1LightPackTitle;
    }

    /**
     * The root field is private, so this getter is the only way to reach the whole layout.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
