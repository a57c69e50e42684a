package databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the highlighted light pack of light_pack_tooltip_highlight: its selection ring, image and
 * title.
 */
public final class LightPackTooltipHighlightBinding {

    public final ImageView selectionRing;

    public final ImageView tooltip1LightPackImage;

    public final TextView tooltip1LightPackTitle;

    public LightPackTooltipHighlightBinding(
            ConstraintLayout rootView, ImageView selectionRing, ImageView tooltip1LightPackImage,
            TextView tooltip1LightPackTitle) {
        this.selectionRing = selectionRing;
        this.tooltip1LightPackImage = tooltip1LightPackImage;
        this.tooltip1LightPackTitle = tooltip1LightPackTitle;
    }
}
