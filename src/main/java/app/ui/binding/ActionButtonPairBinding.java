/*
 * Holds two buttons: the left argument becomes firstButton and the right one becomes secondButton.
 */
package app.ui.binding;

import android.widget.Button;

public final class ActionButtonPairBinding {

    public final Button firstButton;

    public final Button secondButton;

    public ActionButtonPairBinding(Button left, Button right) {
        this.firstButton = left;
        this.secondButton = right;
    }
}
