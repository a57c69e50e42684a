package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Groups two nested BatteryDetailsBinding panels, the left container and two title texts under one
 * ConstraintLayout root. Each nested binding owns its own bolt, icon and percent views.
 */
public final class BatteryPanelBinding {

    public final ConstraintLayout layout;

    public final LinearLayout leftContainer;

    public final BatteryDetailsBinding leftPanel;

    public final BatteryDetailsBinding rightPanel;

    public final TextView textTitle;

    public final TextView title;

    public BatteryPanelBinding(ConstraintLayout root, LinearLayout leftContainer, BatteryDetailsBinding leftPanel, BatteryDetailsBinding rightPanel, TextView textTitle, TextView title) {
        this.layout = root;
        this.leftContainer = leftContainer;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.textTitle = textTitle;
        this.title = title;
    }
}
