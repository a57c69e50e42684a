/*
 * Holds three texts under a LinearLayout root that getRoot returns.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TripleTextBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView firstText;

    public final TextView secondText;

    public final TextView headingText;

    /**
     * The root comes first here: infoView fills firstText, text fills secondText, and title fills
     * headingText.
     */
    public TripleTextBinding(LinearLayout header, TextView infoView, TextView text, TextView title) {
        this.rootView = header;
        this.firstText = infoView;
        this.secondText = text;
        this.headingText = title;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
