/*
 * Binding for a LinearLayout that holds a button and a Lottie animation. It keeps the root and
 * returns it from getRoot, as ViewBinding requires.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;

public final class LinearButtonBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button button;

  public final LottieAnimationView animation;

  public LinearButtonBinding(LinearLayout rootView, Button button, LottieAnimationView animation) {
    this.rootView = rootView;
    this.button = button;
    this.animation = animation;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
