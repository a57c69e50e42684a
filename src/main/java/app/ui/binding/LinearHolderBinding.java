package app.ui.binding;

import android.widget.LinearLayout;

/**
 * Holds only the LinearLayout root, exposed as rootView.
 */
public final class LinearHolderBinding {

    public final LinearLayout rootView;

    public LinearHolderBinding(LinearLayout rootLayout) {
        this.rootView = rootLayout;
    }
}
