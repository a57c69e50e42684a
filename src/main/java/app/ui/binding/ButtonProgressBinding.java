/*
 * Holds two buttons and a ProgressBar; button1 becomes firstButton, button2 becomes secondButton,
 * and progressBar is stored as given.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ButtonProgressBinding {

    public final Button firstButton;

    public final ProgressBar progressBar;

    public final Button secondButton;

    public ButtonProgressBinding(ConstraintLayout root, Button button1, ProgressBar progressBar, Button button2) {
        this.firstButton = button1;
        this.progressBar = progressBar;
        this.secondButton = button2;
    }
}
