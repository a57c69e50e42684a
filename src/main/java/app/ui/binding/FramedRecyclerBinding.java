package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a RecyclerView, its title, and three FrameLayouts: the root, the root again as
 * activityEditMode, and the done frame as thirdFrame. Constructor arguments follow that order.
 */
public final class FramedRecyclerBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final FrameLayout activityEditMode;

    public final FrameLayout thirdFrame;

    public final RecyclerView recyclerView;

    public final TextView textView;

    public FramedRecyclerBinding(FrameLayout leftFrame, FrameLayout rightFrame, FrameLayout progressFrame, RecyclerView recycler, TextView titleView) {
        this.rootView = leftFrame;
        this.activityEditMode = rightFrame;
        this.thirdFrame = progressFrame;
        this.recyclerView = recycler;
        this.textView = titleView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
