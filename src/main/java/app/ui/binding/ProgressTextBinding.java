/*
 * Holds a title, a subtitle, a progress bar and a footer text of one layout. The constructor takes
 * the ConstraintLayout root but does not keep it.
 */
package app.ui.binding;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ProgressTextBinding {
  public final TextView titleText;

  public final TextView subtitleText;

  public final ProgressBar progress;

  public final TextView footer;

  public ProgressTextBinding(ConstraintLayout rootView, TextView titleText, TextView subtitleText,
      ProgressBar progress, TextView footer) {
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.progress = progress;
    this.footer = footer;
  }
}
