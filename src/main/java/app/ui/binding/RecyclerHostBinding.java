/*
 * Holds one RecyclerView from a layout whose root is a ConstraintLayout, exposed as recycler.
 */
package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerHostBinding {

    public final RecyclerView recycler;

    public RecyclerHostBinding(ConstraintLayout root, RecyclerView recycler) {
        this.recycler = recycler;
    }
}
