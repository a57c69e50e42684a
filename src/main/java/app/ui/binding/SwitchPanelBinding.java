/*
 * Holds a Switch, two Buttons and an inner LinearLayout; the contentLayout argument, not the root,
 * fills linearLayout, and the other arguments are stored under their own names.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

public final class SwitchPanelBinding {

    public final LinearLayout linearLayout;

    public final Switch switchView;

    public final Button firstButton;

    public final Button secondButton;

    public SwitchPanelBinding(LinearLayout root, LinearLayout contentLayout, Switch switchView, Button firstButton, Button secondButton) {
        this.linearLayout = contentLayout;
        this.switchView = switchView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }
}
