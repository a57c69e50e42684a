/*
 * Holds a title and a subtitle text view; the ConstraintLayout root passed to the constructor is
 * discarded.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class TwoTextBinding {
  public final TextView titleText;

  public final TextView subtitleText;

  public TwoTextBinding(ConstraintLayout rootView, TextView titleText, TextView subtitleText) {
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
