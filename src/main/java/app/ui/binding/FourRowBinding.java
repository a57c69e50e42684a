/*
 * Groups four TitleRowBinding rows of one layout, in order one to four. The ConstraintLayout root
 * passed to the constructor is not stored.
 */
package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class FourRowBinding {
  public final TitleRowBinding rowOne;

  public final TitleRowBinding rowTwo;

  public final TitleRowBinding rowThree;

  public final TitleRowBinding rowFour;

  public FourRowBinding(ConstraintLayout rootView, TitleRowBinding rowOne, TitleRowBinding rowTwo,
      TitleRowBinding rowThree, TitleRowBinding rowFour) {
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
  }
}
