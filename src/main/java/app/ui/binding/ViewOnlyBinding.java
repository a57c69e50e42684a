package app.ui.binding;

import android.view.View;

/**
 * Binding for a layout whose only referenced view is the root.
 */
public final class ViewOnlyBinding {
  public final View rootView;

  public ViewOnlyBinding(View rootView) {
    this.rootView = rootView;
  }
}
