/*
 * Inflates the onboarding page and finds its seven child views by id, failing before the binding
 * exists if any is missing. The private constructor leaves inflate as the only factory, and
 * getRoot returns the inflated ConstraintLayout that the caller shows or has already attached.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.adapt.R;

/**
 * Binding for fragment_put_on_shoes_onboarding: title, description, shoe image, the begin button, the
 * skip and orthotics buttons and the space that stands in for the skip button.
 */
public final class PutOnShoesBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final Button putOnShoesBeginButton;

    public final TextView putOnShoesDescriptionOne;

    public final ImageView putOnShoesImageView;

    public final Button putOnShoesSecondaryButton;

    public final TextView putOnShoesTitle;

    public final Button putOnYourShoesTertiaryButton;

    /**
     * A Space, so it only takes room in the layout and draws nothing.
     */
    public final Space spaceWhenNoSecondaryButton;

    private PutOnShoesBinding(
            ConstraintLayout rootView, Button putOnShoesBeginButton,
            TextView putOnShoesDescriptionOne, ImageView putOnShoesImageView,
            Button putOnShoesSecondaryButton, TextView putOnShoesTitle,
            Button putOnYourShoesTertiaryButton, Space spaceWhenNoSecondaryButton) {
        this.rootView = rootView;
        this.putOnShoesBeginButton = putOnShoesBeginButton;
        this.putOnShoesDescriptionOne = putOnShoesDescriptionOne;
        this.putOnShoesImageView = putOnShoesImageView;
        this.putOnShoesSecondaryButton = putOnShoesSecondaryButton;
        this.putOnShoesTitle = putOnShoesTitle;
        this.putOnYourShoesTertiaryButton = putOnYourShoesTertiaryButton;
        this.spaceWhenNoSecondaryButton = spaceWhenNoSecondaryButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PutOnShoesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflate, since that would return the parent and break the cast to
        // ConstraintLayout; the parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_put_on_shoes_onboarding, parent, false);
        // With attachToParent true, the parent must be non-null or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        // The three buttons share a type, as do the title and description, so these lines must
        // keep the constructor's order; the compiler will not catch a swap. A view of another type
        // fails here with ClassCastException.
        return new PutOnShoesBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.put_on_shoes_begin_button),
                RequiredViews.find(root, R.id.put_on_shoes_description_one),
                RequiredViews.find(root, R.id.put_on_shoes_image_view),
                RequiredViews.find(root, R.id.put_on_shoes_secondary_button),
                RequiredViews.find(root, R.id.put_on_shoes_title),
                RequiredViews.find(root, R.id.put_on_your_shoes_tertiary_button),
                RequiredViews.find(root, R.id.space_when_no_secondary_button));
    }
}
