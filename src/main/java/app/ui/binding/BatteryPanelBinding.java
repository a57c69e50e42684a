/*
 * Holds a battery panel: a left and a right BatteryDetailsBinding, a LinearLayout, and the title
 * and message of a state explanation. Its ConstraintLayout root is returned through
 * ViewBinding.getRoot.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class BatteryPanelBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final LinearLayout linearLayout;

    public final BatteryDetailsBinding batteryDetailsLeft;

    public final BatteryDetailsBinding batteryDetailsRight;

    public final TextView batteryStateExplanationMessage;

    public final TextView batteryStateExplanationTitle;

    /**
     * Arguments map by position, not by name: textTitle fills batteryStateExplanationMessage,
     * title fills batteryStateExplanationTitle, and leftContainer fills linearLayout.
     */
    public BatteryPanelBinding(ConstraintLayout root, LinearLayout leftContainer, BatteryDetailsBinding leftPanel, BatteryDetailsBinding rightPanel, TextView textTitle, TextView title) {
        this.rootView = root;
        this.linearLayout = leftContainer;
        this.batteryDetailsLeft = leftPanel;
        this.batteryDetailsRight = rightPanel;
        this.batteryStateExplanationMessage = textTitle;
        this.batteryStateExplanationTitle = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
