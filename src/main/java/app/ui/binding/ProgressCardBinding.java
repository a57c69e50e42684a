package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds an icon, a text, a ProgressBar and a separate progress View, under a FrameLayout root.
 */
public final class ProgressCardBinding {

    public final ImageView icon;

    public final View progress;

    public final ProgressBar progressBar;

    public final TextView text;

    public ProgressCardBinding(FrameLayout root, ImageView icon, View progress, ProgressBar progressBar, TextView text) {
        this.icon = icon;
        this.progress = progress;
        this.progressBar = progressBar;
        this.text = text;
    }
}
