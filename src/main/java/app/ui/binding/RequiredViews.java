package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * Looks up the views that a binding's inflate requires.
 */
final class RequiredViews {

    private RequiredViews() {
    }

    /**
     * Returns the view with the given id below root. A missing view throws NullPointerException
     * naming the id, as the generated bindings do.
     */
    static <T extends View> T find(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            String missingId = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return view;
    }
}
