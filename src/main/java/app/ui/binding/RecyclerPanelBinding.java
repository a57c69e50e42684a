package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a panel's RecyclerView and its title. layout is the LinearLayout root, which the screen
 * sets as its content.
 */
public final class RecyclerPanelBinding {

    public final LinearLayout layout;

    public final RecyclerView recyclerView;

    public final TextView textView;

    public RecyclerPanelBinding(LinearLayout root, ConstraintLayout layout, RecyclerView recycler, TextView title) {
        this.layout = root;
        this.recyclerView = recycler;
        this.textView = title;
    }
}
