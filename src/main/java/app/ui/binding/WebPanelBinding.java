/*
 * Holds a WebView and a FrameLayout under a LinearLayout root that getRoot returns.
 */
package app.ui.binding;

import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class WebPanelBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final FrameLayout progressBar;

    public final WebView webView;

    /**
     * header is the root; progressBar is a FrameLayout, not a ProgressBar, and web becomes
     * webView.
     */
    public WebPanelBinding(LinearLayout header, FrameLayout progressBar, WebView web) {
        this.rootView = header;
        this.progressBar = progressBar;
        this.webView = web;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
