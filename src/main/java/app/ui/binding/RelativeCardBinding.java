package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds a RelativeLayout card with two texts and an image. layout is the root itself.
 */
public final class RelativeCardBinding {

    public final RelativeLayout layout;

    public final TextView text;

    public final TextView textView;

    public final ImageView view;

    public RelativeCardBinding(RelativeLayout layout, TextView text, TextView textView, ImageView view) {
        this.layout = layout;
        this.text = text;
        this.textView = textView;
        this.view = view;
    }
}
