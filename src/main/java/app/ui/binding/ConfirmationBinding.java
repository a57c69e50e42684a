/*
 * Holds five views that the caller has already found; it takes no root, inflates nothing and
 * stores each argument as given.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the confirmation panel of fragment_choose_your_shoes_onboarding: the stored shoe, its next
 * button and the two links under it.
 */
public final class ConfirmationBinding {

    public final Button confirmationButton;

    public final ConstraintLayout confirmationLayout;

    public final TextView dialInFitText;

    public final TextView notYoursText;

    public final ImageView chooseYourShoesShoeImage;

    /**
     * dialInFitText and notYoursText are both TextViews, so passing them in the wrong order
     * compiles and leaves each field naming the other view.
     */
    public ConfirmationBinding(
            Button confirmationButton, ConstraintLayout confirmationLayout, TextView dialInFitText,
            TextView notYoursText, ImageView chooseYourShoesShoeImage) {
        this.confirmationButton = confirmationButton;
        this.confirmationLayout = confirmationLayout;
        this.dialInFitText = dialInFitText;
        this.notYoursText = notYoursText;
        this.chooseYourShoesShoeImage = chooseYourShoesShoeImage;
    }
}
