/*
 * Binds a title row using the framework ids android.R.id.title and android.R.id.widget_frame,
 * keeping the title and the FrameLayout root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class TitleRowBinding {

    public final FrameLayout frameLayout;

    public final TextView titleView;

    public TitleRowBinding(FrameLayout layout, TextView title) {
        this.frameLayout = layout;
        this.titleView = title;
    }

    public static TitleRowBinding bind(View view) {
        TextView title;

        int id;

        id = android.R.id.title;
        title = ViewBindings.findChildViewById(view, android.R.id.title);

        if (title != null) {
            id = android.R.id.widget_frame;
            // widget_frame must exist below the view, or a NullPointerException names it, even
            // though only the title is passed on.
            LinearLayout widgetFrame = ViewBindings.findChildViewById(view, android.R.id.widget_frame);

            if (widgetFrame != null) {
                // The root must be a FrameLayout; any other type throws ClassCastException.
                return new TitleRowBinding((FrameLayout) view, title);
            }
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
