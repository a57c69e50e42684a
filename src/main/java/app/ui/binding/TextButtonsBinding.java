package app.ui.binding;

import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds one text view and two buttons. The ConstraintLayout root argument is not kept.
 */
public final class TextButtonsBinding {
  public final TextView text;

  public final Button primaryButton;

  public final Button secondaryButton;

  public TextButtonsBinding(ConstraintLayout rootView, TextView text, Button primaryButton,
      Button secondaryButton) {
    this.text = text;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }
}
