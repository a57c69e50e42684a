/*
 * Holds a battery card, with the ConstraintLayout root kept as layout, the bolt image, the battery
 * icon and the TextView showing the percentage, each stored exactly as passed.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class BatteryCardBinding {

    public final ConstraintLayout layout;

    public final ImageView boltImage;

    public final ImageView icon;

    public final TextView percentView;

    public BatteryCardBinding(ConstraintLayout root, ImageView boltImage, ImageView icon, TextView percentView) {
        this.layout = root;
        this.boltImage = boltImage;
        this.icon = icon;
        this.percentView = percentView;
    }
}
