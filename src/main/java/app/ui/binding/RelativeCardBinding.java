package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds a RelativeLayout card with two texts and an image. relativeLayout is the root itself.
 */
public final class RelativeCardBinding {

    public final RelativeLayout relativeLayout;

    public final TextView firstText;

    public final TextView secondText;

    public final ImageView imageView;

    public RelativeCardBinding(RelativeLayout layout, TextView text, TextView textView, ImageView view) {
        this.relativeLayout = layout;
        this.firstText = text;
        this.secondText = textView;
        this.imageView = view;
    }
}
