package databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the colourway list of color_way_activity under a ConstraintLayout root.
 */
public final class ColorWayBinding {

    public final RecyclerView colorWayActivityRecycleView;

    public ColorWayBinding(ConstraintLayout rootView, RecyclerView colorWayActivityRecycleView) {
        this.colorWayActivityRecycleView = colorWayActivityRecycleView;
    }
}
