/*
 * Binds a pair of controllers below a ConstraintLayout root. It finds the left and right container
 * views, binds each with PelsaLiaBinding.bind, then finds the slit image. Each controller can be
 * reached through two alias fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalsalix.adapt.R;

public final class ShoePairBinding {

    public final PelsaLiaBinding leftControllerContainer;

    public final PelsaLiaBinding leftPelsaLiaContainer;

    public final PelsaLiaBinding rightControllerContainer;

    public final PelsaLiaBinding rightPelsaLiaContainer;

    public final ConstraintLayout rootLayout;

    public final ImageView slit;

    public ShoePairBinding(PelsaLiaBinding leftController, PelsaLiaBinding rightController, ConstraintLayout rootLayout, ImageView slit) {
        this.leftControllerContainer = leftController;
        this.leftPelsaLiaContainer = leftController;
        this.rightControllerContainer = rightController;
        this.rightPelsaLiaContainer = rightController;
        this.rootLayout = rootLayout;
        this.slit = slit;
    }

    public static ShoePairBinding bind(View view) {
        ConstraintLayout rootLayout;
        View container;

        int id;

        id = R.id.left_shoe_controller_container;
        container = ViewBindings.findChildViewById(view, R.id.left_shoe_controller_container);

        if (container != null) {
            // The nested bind runs before the right container is looked up, so a missing child
            // inside the left container throws from PelsaLiaBinding with that child's id, not with
            // an id of this layout.
            PelsaLiaBinding leftController = PelsaLiaBinding.bind(container);
            id = R.id.right_shoe_controller_container;
            container = ViewBindings.findChildViewById(view, R.id.right_shoe_controller_container);

            if (container != null) {
                PelsaLiaBinding rightController = PelsaLiaBinding.bind(container);
                // The cast to ConstraintLayout comes before the slit lookup, so a root of another
                // type throws ClassCastException even when slit is missing.
                rootLayout = (ConstraintLayout) view;
                id = R.id.slit;
                ImageView slit = ViewBindings.findChildViewById(view, R.id.slit);

                if (slit != null) {
                    return new ShoePairBinding(leftController, rightController, rootLayout, slit);
                }
            }
        }

        // Reached only when a lookup returned null, and id then names that view; for example, it
        // is right_shoe_controller_container when only the left container exists.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
