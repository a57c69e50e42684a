/*
 * Holds the views of one layout: an image, a primary and a secondary button, and a Lottie
 * animation. The ConstraintLayout root passed to the constructor is not kept, so the binding has
 * no getRoot.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

public final class AnimatedButtonsBinding {
  public final ImageView image;

  public final Button primaryButton;

  public final Button secondaryButton;

  public final LottieAnimationView animation;

  public AnimatedButtonsBinding(ConstraintLayout rootView, ImageView image, Button primaryButton,
      Button secondaryButton, LottieAnimationView animation) {
    this.image = image;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.animation = animation;
  }
}
