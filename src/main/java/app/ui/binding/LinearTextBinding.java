/*
 * Holds one TextView; the LinearLayout root given to the constructor is dropped.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class LinearTextBinding {
  public final TextView text;

  public LinearTextBinding(LinearLayout rootView, TextView text) {
    this.text = text;
  }
}
