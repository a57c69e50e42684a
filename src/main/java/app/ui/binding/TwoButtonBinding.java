/*
 * Holds a left and a right Button from a layout whose root is a ConstraintLayout, stored under the
 * same names.
 */
package app.ui.binding;

import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class TwoButtonBinding {

    public final Button left;

    public final Button right;

    public TwoButtonBinding(ConstraintLayout root, Button left, Button right) {
        this.left = left;
        this.right = right;
    }
}
