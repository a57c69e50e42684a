package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalix.adapt.R;

/**
 * Holds a framed image: the outer frameView, the inner imageContainer with its ImageView, and the
 * label under it (view_rounded_image_button).
 */
public final class FramedImageBinding {

    public final FrameLayout frameView;

    public final FrameLayout imageContainer;

    public final ImageView imageView;

    public final TextView textView;

    public FramedImageBinding(FrameLayout frameView, FrameLayout frameLayout, ImageView imageView, TextView titleView) {
        this.frameView = frameView;
        this.imageContainer = frameLayout;
        this.imageView = imageView;
        this.textView = titleView;
    }

    /**
     * Inflates view_rounded_image_button and binds its three children; when attachToParent is
     * true, parent must not be null, because addView is called on it.
     */
    public static FramedImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root view, so it can be cast
        // to FrameLayout below; addView then attaches it only when asked.
        View root = inflater.inflate(R.layout.view_rounded_image_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is cast to FrameLayout, so the layout's root must be one. The container, image
        // and text are looked up below it by id, in the order the constructor takes them.
        return new FramedImageBinding((FrameLayout) root,
                RequiredViews.find(root, R.id.rounded_image_button_image_container),
                RequiredViews.find(root, R.id.rounded_image_button_image),
                RequiredViews.find(root, R.id.rounded_image_button_text));
    }
}
