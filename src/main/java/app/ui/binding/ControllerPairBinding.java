package app.ui.binding;

import android.widget.FrameLayout;

/**
 * Holds two nested bindings of different types, left and right, under a FrameLayout root.
 */
public final class ControllerPairBinding {

    public final ConfirmationBinding leftController;

    public final ListButtonBinding rightController;

    public ControllerPairBinding(FrameLayout root, ConfirmationBinding leftController, ListButtonBinding rightController) {
        this.leftController = leftController;
        this.rightController = rightController;
    }
}
