/*
 * Plain holder: the constructor stores the three views as given, with no lookup or null check, so
 * the caller must pass the views of a row that is already inflated.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a switch and its label, and returns the ConstraintLayout root from getRoot.
 */
public final class SwitchRowBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final SwitchCompat toggle;

  public final TextView label;

  public SwitchRowBinding(ConstraintLayout rootView, SwitchCompat toggle, TextView label) {
    this.rootView = rootView;
    this.toggle = toggle;
    this.label = label;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
