/*
 * Holds one RecyclerView from a layout whose root is a LinearLayout, exposed as recyclerView.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerListBinding {

    public final RecyclerView recyclerView;

    public RecyclerListBinding(LinearLayout root, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
