package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * Holds a CardView and two texts. headerView is set from the infoView argument, and infoView from
 * titleView.
 */
public final class CardTextBinding {

    public final CardView cardView;

    public final TextView headerView;

    public final TextView infoView;

    public CardTextBinding(View root, CardView cardView, ImageButton imageView, TextView infoView, ImageView headerView, TextView titleView) {
        this.cardView = cardView;
        this.headerView = infoView;
        this.infoView = titleView;
    }
}
