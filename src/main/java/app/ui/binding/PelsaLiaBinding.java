/*
 * Binds a controller row below a LinearLayout root by checking, in order, for an image, an
 * indicators LinearLayout and a Space. It throws a NullPointerException naming the first one that
 * is missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import com.jalsalix.adapt.R;

import androidx.viewbinding.ViewBindings;

public final class PelsaLiaBinding {

    public final ImageView pelsaLia;

    public final LinearLayout parent;

    public final LinearLayout indicatorsLayout;

    public final Space space;

    /**
     * parent receives the root itself, while the argument named rootLayout fills indicatorsLayout
     * with the indicators child.
     */
    public PelsaLiaBinding(ImageView image, LinearLayout parent, LinearLayout rootLayout, Space space) {
        this.pelsaLia = image;
        this.parent = parent;
        this.indicatorsLayout = rootLayout;
        this.space = space;
    }

    public static PelsaLiaBinding bind(View view) {
        LinearLayout indicators;
        int id;
        id = R.id.shoe_controller;
        ImageView image = ViewBindings.findChildViewById(view, R.id.shoe_controller);

        if (image != null) {
            // The root is cast after the image is found and before the other lookups, so a root
            // that is not a LinearLayout throws ClassCastException even if indicators or space are
            // missing.
            LinearLayout parent = (LinearLayout) view;
            id = R.id.shoe_controller_indicators;
            indicators = ViewBindings.findChildViewById(view, R.id.shoe_controller_indicators);

            if (indicators != null) {
                id = R.id.shoe_controller_space;
                Space space = ViewBindings.findChildViewById(view, R.id.shoe_controller_space);

                if (space != null) {
                    return new PelsaLiaBinding(image, parent, indicators, space);
                }
            }
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
