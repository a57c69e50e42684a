package app.ui.binding;

import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds a card with a nested ShoePairBinding, an info button and a text. layout is the inner
 * layout argument.
 */
public final class PelsaLiaCardBinding {

    public final ConstraintLayout layout;

    public final ShoePairBinding controllerPair;

    public final Button infoButton;

    public final TextView textView;

    public PelsaLiaCardBinding(ConstraintLayout root, ConstraintLayout layout, ShoePairBinding controllerPair, Button infoButton, TextView textView) {
        this.layout = layout;
        this.controllerPair = controllerPair;
        this.infoButton = infoButton;
        this.textView = textView;
    }
}
