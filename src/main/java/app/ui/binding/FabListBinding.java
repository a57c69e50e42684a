/*
 * Holds a FloatingActionButton and a RecyclerView from a layout whose root is a LinearLayout.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabListBinding {

    public final FloatingActionButton fab;

    public final RecyclerView recycler;

    public FabListBinding(LinearLayout root, FloatingActionButton fab, RecyclerView recycler) {
        this.fab = fab;
        this.recycler = recycler;
    }
}
