package app.ui.binding;

import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a card with a nested ShoePairBinding, an info button and a text.
 * adjustLacingActivityParent is the inner layout argument.
 */
public final class PelsaLiaCardBinding implements ViewBinding {

    /**
     * Held privately and exposed only through getRoot, as the ViewBinding interface requires.
     */
    private final ConstraintLayout rootView;

    public final ConstraintLayout adjustLacingActivityParent;

    public final ShoePairBinding adjustLacingContainer;

    public final Button button;

    public final TextView textView;

    /**
     * root is what getRoot returns; controllerPair is kept as adjustLacingContainer and infoButton
     * as button, so callers reach the nested ShoePairBinding through adjustLacingContainer.
     */
    public PelsaLiaCardBinding(ConstraintLayout root, ConstraintLayout layout, ShoePairBinding controllerPair, Button infoButton, TextView textView) {
        this.rootView = root;
        this.adjustLacingActivityParent = layout;
        this.adjustLacingContainer = controllerPair;
        this.button = infoButton;
        this.textView = textView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
