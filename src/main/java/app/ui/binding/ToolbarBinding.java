/*
 * Binds the Toolbar with id bgf_toolbar found below an AppBarLayout root, and throws a
 * NullPointerException with the resource name when it is absent.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.jalsalix.adapt.R;

public final class ToolbarBinding {

    public final Toolbar toolbar;

    public ToolbarBinding(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public static ToolbarBinding bind(View view) {
        Toolbar toolbar;
        String missingId;
        toolbar = ViewBindings.findChildViewById(view, R.id.bgf_toolbar);

        if (toolbar == null) {
            missingId = view.getResources().getResourceName(R.id.bgf_toolbar);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else {
            // The root type is checked only after the toolbar is found; a root that is not an
            // AppBarLayout throws ClassCastException.
            AppBarLayout root = (AppBarLayout) view;
            return new ToolbarBinding(toolbar);
        }
    }
}
