package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a framed image: the outer frameView, an inner frameLayout and the ImageView.
 */
public final class FramedImageBinding {

    public final FrameLayout frameView;

    public final FrameLayout frameLayout;

    public final ImageView imageView;

    public FramedImageBinding(FrameLayout frameView, FrameLayout frameLayout, ImageView imageView, TextView titleView) {
        this.frameView = frameView;
        this.frameLayout = frameLayout;
        this.imageView = imageView;
    }
}
