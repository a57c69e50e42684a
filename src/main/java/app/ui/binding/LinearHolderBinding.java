package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds only the LinearLayout root, returned by getRoot.
 */
public final class LinearHolderBinding implements ViewBinding {

    private final LinearLayout rootView;

    public LinearHolderBinding(LinearLayout rootLayout) {
        this.rootView = rootLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Binds a layout whose root is a LinearLayout; another root throws ClassCastException.
     */
    public static LinearHolderBinding bind(View view) {
        return new LinearHolderBinding((LinearLayout) view);
    }
}
