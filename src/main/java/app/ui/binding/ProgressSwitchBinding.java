package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds a switch, a progress bar and a separate progress indicator View, under a ConstraintLayout
 * root.
 */
public final class ProgressSwitchBinding {

    public final View progressIndicator;

    public final ProgressBar progressView;

    public final SwitchCompat switchView;

    public ProgressSwitchBinding(ConstraintLayout root, View progressIndicator, ProgressBar progressView, SwitchCompat switchView) {
        this.progressIndicator = progressIndicator;
        this.progressView = progressView;
        this.switchView = switchView;
    }
}
