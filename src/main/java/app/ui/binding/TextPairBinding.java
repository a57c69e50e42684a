package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds two texts and their header row. The constructor takes the header last.
 */
public final class TextPairBinding {

    public final LinearLayout header;

    public final TextView infoView;

    public final TextView text;

    public TextPairBinding(TextView infoView, TextView text, LinearLayout header) {
        this.infoView = infoView;
        this.text = text;
        this.header = header;
    }
}
