package app.ui.binding;

import android.widget.Button;

/**
 * Holds a left and a right Button, in constructor order.
 */
public final class ActionButtonPairBinding {

    public final Button left;

    public final Button right;

    public ActionButtonPairBinding(Button left, Button right) {
        this.left = left;
        this.right = right;
    }
}
