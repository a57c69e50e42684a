package app.ui.binding;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds a switch and its label, and keeps the ConstraintLayout root as rootView.
 */
public final class SwitchRowBinding {
  public final ConstraintLayout rootView;

  public final SwitchCompat toggle;

  public final TextView label;

  public SwitchRowBinding(ConstraintLayout rootView, SwitchCompat toggle, TextView label) {
    this.rootView = rootView;
    this.toggle = toggle;
    this.label = label;
  }
}
