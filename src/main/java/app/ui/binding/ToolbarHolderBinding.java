/*
 * Holds a nested ToolbarBinding, passed as toolbarContainer, from a layout whose root is a
 * RelativeLayout.
 */
package app.ui.binding;

import android.widget.RelativeLayout;

public final class ToolbarHolderBinding {

    public final ToolbarBinding toolbarHolder;

    public ToolbarHolderBinding(RelativeLayout root, ToolbarBinding toolbarContainer) {
        this.toolbarHolder = toolbarContainer;
    }
}
