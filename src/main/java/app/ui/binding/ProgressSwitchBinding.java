/*
 * Holds a progress indicator View, a ProgressBar and a SwitchCompat from a layout whose root is a
 * ConstraintLayout; progressIndicator becomes view, progressView becomes progressBar, and
 * switchView becomes switchCompat.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ProgressSwitchBinding {

    public final View view;

    public final ProgressBar progressBar;

    public final SwitchCompat switchCompat;

    public ProgressSwitchBinding(ConstraintLayout root, View progressIndicator, ProgressBar progressView, SwitchCompat switchView) {
        this.view = progressIndicator;
        this.progressBar = progressView;
        this.switchCompat = switchView;
    }
}
