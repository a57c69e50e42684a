package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a panel's inner ConstraintLayout, its RecyclerView and its title. layout is the inner
 * layout argument, not the LinearLayout root.
 */
public final class RecyclerPanelBinding {

    public final ConstraintLayout layout;

    public final RecyclerView recycler;

    public final TextView title;

    public RecyclerPanelBinding(LinearLayout root, ConstraintLayout layout, RecyclerView recycler, TextView title) {
        this.layout = layout;
        this.recycler = recycler;
        this.title = title;
    }
}
