package app.ui.binding;

import android.widget.FrameLayout;

/**
 * Holds two nested bindings of different types, first and second, under a FrameLayout root.
 * content is the second one again.
 */
public final class ControllerPairBinding {

    public final ConfirmationBinding firstController;

    public final ListButtonBinding secondController;

    public final ListButtonBinding content;

    public ControllerPairBinding(FrameLayout root, ConfirmationBinding leftController, ListButtonBinding rightController) {
        this.firstController = leftController;
        this.secondController = rightController;
        this.content = rightController;
    }
}
