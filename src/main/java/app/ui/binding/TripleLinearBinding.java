package app.ui.binding;

import android.widget.LinearLayout;

/**
 * Holds the shoe scale controller: the left and right indicator rows and the LinearLayout that
 * combines them, in constructor argument order.
 */
public final class TripleLinearBinding {

    public final LinearLayout leftShoeScaleControllerIndicators;

    public final LinearLayout rightShoeScaleControllerIndicators;

    public final LinearLayout shoeScaleCombinedContainer;

    public TripleLinearBinding(LinearLayout actionButton1, LinearLayout actionButton2, LinearLayout actionButton3) {
        this.leftShoeScaleControllerIndicators = actionButton1;
        this.rightShoeScaleControllerIndicators = actionButton2;
        this.shoeScaleCombinedContainer = actionButton3;
    }
}
