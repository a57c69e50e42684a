package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Holds the views of activity_settings_delete_account that the delete flow drives: the two buttons,
 * the confirmation check box, the spinner and the overlay shown while the request runs.
 */
public final class SupportDeleteAccountBinding {

    public final Button deleteAccountButton;

    public final Button cancelButton;

    public final CheckBox checkbox;

    public final ProgressBar deleteAccountSpinner;

    public final View transparentOverlay;

    public SupportDeleteAccountBinding(
            FrameLayout rootView, Button deleteAccountButton, Button cancelButton,
            CheckBox checkbox, ProgressBar deleteAccountSpinner, View transparentOverlay) {
        this.deleteAccountButton = deleteAccountButton;
        this.cancelButton = cancelButton;
        this.checkbox = checkbox;
        this.deleteAccountSpinner = deleteAccountSpinner;
        this.transparentOverlay = transparentOverlay;
    }
}
