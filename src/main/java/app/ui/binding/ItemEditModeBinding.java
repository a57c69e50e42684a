/*
 * Keeps views its caller already found, with no inflate of its own: the constructor stores the row
 * root and the three child views as given, and getRoot returns that root for adding the row to a
 * list or parent.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds one row of item_edit_mode: the delete icon, the drag handle and the mode name.
 */
public final class ItemEditModeBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final ImageView delete;

    public final ImageView itemEditModeDragHandle;

    public final TextView itemEditModeName;

    public ItemEditModeBinding(
            ConstraintLayout rootView, ImageView delete, ImageView itemEditModeDragHandle,
            TextView itemEditModeName) {
        this.rootView = rootView;
        this.delete = delete;
        this.itemEditModeDragHandle = itemEditModeDragHandle;
        this.itemEditModeName = itemEditModeName;
    }

    /**
     * Gives back the row's root exactly as it was passed in.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
