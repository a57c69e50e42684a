package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a RecyclerView, its title, and three FrameLayouts: left, right and a progress frame.
 * Constructor arguments follow the field order.
 */
public final class FramedRecyclerBinding {

    public final FrameLayout leftFrame;

    public final FrameLayout rightFrame;

    public final FrameLayout progressFrame;

    public final RecyclerView recycler;

    public final TextView titleView;

    public FramedRecyclerBinding(FrameLayout leftFrame, FrameLayout rightFrame, FrameLayout progressFrame, RecyclerView recycler, TextView titleView) {
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
        this.progressFrame = progressFrame;
        this.recycler = recycler;
        this.titleView = titleView;
    }
}
