package app.ui.binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Like TwoTextBinding, but also keeps the ConstraintLayout root in rootView.
 */
public final class TextPairBinding2 {
  public final ConstraintLayout rootView;

  public final TextView titleText;

  public final TextView subtitleText;

  public TextPairBinding2(ConstraintLayout rootView, TextView titleText, TextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
