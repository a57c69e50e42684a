/*
 * Holds one Button, stored as passed in the button field.
 */
package app.ui.binding;

import android.widget.Button;

public final class SingleButtonBinding {

    public final Button button;

    public SingleButtonBinding(Button button) {
        this.button = button;
    }
}
