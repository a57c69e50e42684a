/*
 * Binding with no child views: it only keeps a root View of any type and returns it from getRoot.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ViewOnlyBinding implements ViewBinding {
  private final View rootView;

  public ViewOnlyBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
