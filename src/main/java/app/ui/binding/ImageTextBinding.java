package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Pairs an image with a text view. No root view is held.
 */
public final class ImageTextBinding {
  public final ImageView image;

  public final TextView text;

  public ImageTextBinding(ImageView image, TextView text) {
    this.image = image;
    this.text = text;
  }
}
