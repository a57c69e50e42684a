package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * Holds a CardView, its image and two texts: firstText is set from the description view and
 * secondText from the title view.
 */
public final class CardTextBinding {

    public final CardView cardView;

    public final TextView firstText;

    public final ImageView image;

    public final TextView secondText;

    public CardTextBinding(View root, CardView cardView, ImageButton closeButton, TextView descriptionView, ImageView imageView, TextView titleView) {
        this.cardView = cardView;
        this.firstText = descriptionView;
        this.image = imageView;
        this.secondText = titleView;
    }
}
