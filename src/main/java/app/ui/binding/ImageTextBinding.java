package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalix.adapt.R;

/**
 * Pairs the image and the title of a light pack (view_light_pack). No root view is held.
 */
public final class ImageTextBinding {
  public final ImageView lightPackImage;

  public final TextView lightPackTitle;

  public ImageTextBinding(ImageView image, TextView text) {
    this.lightPackImage = image;
    this.lightPackTitle = text;
  }

  /**
   * Binds the image and the title below view; a missing one throws NullPointerException naming it.
   */
  public static ImageTextBinding bind(View view) {
    return new ImageTextBinding(RequiredViews.find(view, R.id.light_pack_image),
        RequiredViews.find(view, R.id.light_pack_title));
  }
}
