/*
 * Holds three text views, textOne to textThree in constructor order; the ConstraintLayout root it
 * is given is not stored.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ThreeTextBinding {
  public final TextView textOne;

  public final TextView textTwo;

  public final TextView textThree;

  public ThreeTextBinding(ConstraintLayout rootView, TextView textOne, TextView textTwo,
      TextView textThree) {
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
  }
}
