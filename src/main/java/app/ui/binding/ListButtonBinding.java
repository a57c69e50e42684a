/*
 * Holds a list, a next button and a RelativeLayout container. list and recyclerView are two names
 * for the same RecyclerView, both set from one argument.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class ListButtonBinding {
  public final RecyclerView list;

  public final RecyclerView recyclerView;

  public final Button nextButton;

  public final RelativeLayout container;

  public ListButtonBinding(RecyclerView list, Button button, RelativeLayout container) {
    this.list = list;
    this.recyclerView = list;
    this.nextButton = button;
    this.container = container;
  }
}
