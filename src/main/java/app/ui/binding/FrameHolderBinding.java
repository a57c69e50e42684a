/*
 * Holds one FrameLayout child of a FrameLayout root, stored as frameLayout.
 */
package app.ui.binding;

import android.widget.FrameLayout;

public final class FrameHolderBinding {

    public final FrameLayout frameLayout;

    public FrameHolderBinding(FrameLayout root, FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }
}
