package app.ui.binding;

import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Holds a WebView with a header row, and a FrameLayout that is kept as progressBar.
 */
public final class WebPanelBinding {

    public final LinearLayout header;

    public final FrameLayout progressBar;

    public final WebView web;

    public WebPanelBinding(LinearLayout header, FrameLayout progressBar, WebView web) {
        this.header = header;
        this.progressBar = progressBar;
        this.web = web;
    }
}
