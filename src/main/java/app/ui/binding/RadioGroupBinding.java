/*
 * Holds two RadioButtons, two Buttons and a header text.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class RadioGroupBinding {

    public final RadioButton radioFirst;

    public final Button firstButton;

    public final TextView textView;

    public final RadioButton radioSecond;

    public final Button secondButton;

    /**
     * Names cross over here: the RadioButton argument firstButton fills radioFirst, while the
     * Button argument firstView fills the field firstButton; secondButton and secondView map the
     * same way, and headerView becomes textView.
     */
    public RadioGroupBinding(ConstraintLayout root, RadioButton firstButton, Button firstView, TextView headerView, RadioButton secondButton, Button secondView) {
        this.radioFirst = firstButton;
        this.firstButton = firstView;
        this.textView = headerView;
        this.radioSecond = secondButton;
        this.secondButton = secondView;
    }
}
