/*
 * Holds a card's icon, a plain View passed as progress, a ProgressBar and a text; icon becomes
 * imageView, progress becomes view, and text becomes textView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ProgressCardBinding {

    public final ImageView imageView;

    public final View view;

    public final ProgressBar progressBar;

    public final TextView textView;

    public ProgressCardBinding(FrameLayout root, ImageView icon, View progress, ProgressBar progressBar, TextView text) {
        this.imageView = icon;
        this.view = progress;
        this.progressBar = progressBar;
        this.textView = text;
    }
}
