/*
 * Holds two texts under a LinearLayout root that getRoot returns.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TextPairBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView firstText;

    public final TextView secondText;

    /**
     * The root comes last here: infoView fills firstText, text fills secondText, and header is the
     * root.
     */
    public TextPairBinding(TextView infoView, TextView text, LinearLayout header) {
        this.firstText = infoView;
        this.secondText = text;
        this.rootView = header;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
