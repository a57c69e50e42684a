/*
 * View binding for the shoe_selection_row layout. inflate builds the row without attaching it,
 * looks up its card, image and name by id, and throws if any is missing. Each view is exposed
 * under two field names, a short one and a shoe-row one, that point at the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.adapt.R;

public final class ShoeRowBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final CardView cardView;

  public final CardView shoeRowCardView;

  public final ImageView image;

  public final ImageView shoeRowImage;

  public final TextView name;

  public final TextView shoeRowName;

  public ShoeRowBinding(ConstraintLayout rootView, CardView cardView, ImageView image,
      TextView name) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.shoeRowCardView = cardView;
    this.image = image;
    this.shoeRowImage = image;
    this.name = name;
    this.shoeRowName = name;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ShoeRowBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Passing false makes parent only supply layout params; the caller adds the row itself.
    View root = inflater.inflate(R.layout.shoe_selection_row, parent, false);
    int id;
    // id tracks the lookup in progress, so the throw below can name whichever view was absent, in
    // the form "Missing required view with ID: " plus its full resource name.
    missingId: {
      id = R.id.shoe_row_card_view;
      CardView cardView = ViewBindings.findChildViewById(root, R.id.shoe_row_card_view);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.shoe_row_image;
      ImageView image = ViewBindings.findChildViewById(root, R.id.shoe_row_image);
      if (image == null) {
        break missingId;
      }

      id = R.id.shoe_row_name;
      TextView name = ViewBindings.findChildViewById(root, R.id.shoe_row_name);
      if (name == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout.
      return new ShoeRowBinding((ConstraintLayout) root, cardView, image, name);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
