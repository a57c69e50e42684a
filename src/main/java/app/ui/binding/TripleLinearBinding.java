package app.ui.binding;

import android.widget.LinearLayout;

/**
 * Holds three LinearLayouts kept as action buttons, numbered in constructor argument order.
 */
public final class TripleLinearBinding {

    public final LinearLayout actionButton1;

    public final LinearLayout actionButton2;

    public final LinearLayout actionButton3;

    public TripleLinearBinding(LinearLayout actionButton1, LinearLayout actionButton2, LinearLayout actionButton3) {
        this.actionButton1 = actionButton1;
        this.actionButton2 = actionButton2;
        this.actionButton3 = actionButton3;
    }
}
