package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a header row with info, body and title texts. Unlike TextPairBinding, the constructor
 * takes the header first.
 */
public final class TripleTextBinding {

    public final LinearLayout header;

    public final TextView infoView;

    public final TextView text;

    public final TextView title;

    public TripleTextBinding(LinearLayout header, TextView infoView, TextView text, TextView title) {
        this.header = header;
        this.infoView = infoView;
        this.text = text;
        this.title = title;
    }
}
