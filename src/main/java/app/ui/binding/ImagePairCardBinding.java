/*
 * Holds a card with two images and a text, keeping the ConstraintLayout root as layout and storing
 * view1, view2 and text as passed.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ImagePairCardBinding {

    public final ConstraintLayout layout;

    public final ImageView view1;

    public final ImageView view2;

    public final TextView text;

    public ImagePairCardBinding(ConstraintLayout root, ImageView view1, ImageView view2, TextView text) {
        this.layout = root;
        this.view1 = view1;
        this.view2 = view2;
        this.text = text;
    }
}
