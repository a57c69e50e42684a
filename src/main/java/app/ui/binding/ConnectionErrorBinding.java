/*
 * Stores four views that the caller found; the root is accepted but not kept, so this holder
 * offers no getRoot.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the title, message and two buttons of dialog_connection_error under a ConstraintLayout root.
 */
public final class ConnectionErrorBinding {

    public final Button leftButton;

    public final TextView message;

    public final Button rightButton;

    public final TextView title;

    /**
     * The parameters run alphabetically rather than by role, and the two Buttons and two TextViews
     * alternate, so swapped arguments compile unnoticed.
     */
    public ConnectionErrorBinding(
            ConstraintLayout rootView, Button leftButton, TextView message, Button rightButton,
            TextView title) {
        this.leftButton = leftButton;
        this.message = message;
        this.rightButton = rightButton;
        this.title = title;
    }
}
