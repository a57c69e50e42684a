package app.ui.binding;

import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds two radio buttons, each with its own Button, plus a header text, for a layout rooted in a
 * ConstraintLayout.
 */
public final class RadioGroupBinding {

    public final RadioButton firstButton;

    public final Button firstView;

    public final TextView headerView;

    public final RadioButton secondButton;

    public final Button secondView;

    public RadioGroupBinding(ConstraintLayout root, RadioButton firstButton, Button firstView, TextView headerView, RadioButton secondButton, Button secondView) {
        this.firstButton = firstButton;
        this.firstView = firstView;
        this.headerView = headerView;
        this.secondButton = secondButton;
        this.secondView = secondView;
    }
}
