package app.ui.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the views of bottom_sheet_dual_buttons that a sheet fills from its attributes: the animated
 * content, the image, title and description, and the two buttons. primaryButton is the first
 * button again.
 */
public final class BottomSheetBinding {

    public final ConstraintLayout animateParent;

    public final Button button;

    public final Button primaryButton;

    public final Button buttonTwo;

    public final TextView description;

    public final ImageView image;

    public final TextView title;

    public BottomSheetBinding(
            ConstraintLayout rootView, ConstraintLayout animateParent, Button button,
            Button buttonTwo, TextView description, ImageView image, TextView title) {
        this.animateParent = animateParent;
        this.button = button;
        this.primaryButton = button;
        this.buttonTwo = buttonTwo;
        this.description = description;
        this.image = image;
        this.title = title;
    }
}
