/*
 * Holds the root and two text views of one layout, all set once by the constructor with no lookup.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Like TwoTextBinding, but also returns the ConstraintLayout root from getRoot.
 */
public final class TextPairBinding2 implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView chooseYourShoesDescriptionOne;

  public final TextView chooseYourShoesTitle;

  public TextPairBinding2(ConstraintLayout rootView, TextView titleText, TextView subtitleText) {
    this.rootView = rootView;
    // The first text argument is stored as chooseYourShoesDescriptionOne and the second as
    // chooseYourShoesTitle.
    this.chooseYourShoesDescriptionOne = titleText;
    this.chooseYourShoesTitle = subtitleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
