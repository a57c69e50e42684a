/*
 * Gives typed access to three ImageView children (a glow view and left and right buttons) of a
 * layout rooted in a ConstraintLayout. inflate inflates the layout without attaching it,
 * optionally adds it to the given parent, then delegates to bind. bind resolves each child by ID
 * and builds the binding only once all three are found.
 */
package com.jalsalix.adapt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsalix.adapt.R;

public final class ViewDeviceButtonsAnimationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView glowView;

  @NonNull
  public final ImageView leftButton;

  @NonNull
  public final ImageView rightButton;

  private ViewDeviceButtonsAnimationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView glowView, @NonNull ImageView leftButton, @NonNull ImageView rightButton) {
    this.rootView = rootView;
    this.glowView = glowView;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDeviceButtonsAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDeviceButtonsAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards makes the returned root the layout itself, not
    // the parent. A null parent with attachToParent true throws on addView.
    View root = inflater.inflate(R.layout.view_device_buttons_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDeviceButtonsAnimationBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its resource name.
    int id;
    // Lookups run glow, left, right. If several are missing, only the first in that order is
    // reported; for example, with left and right both missing, the message names the left button
    // only.
    missingId: {
      ImageView glowView = ViewBindings.findChildViewById(rootView, R.id.glow_view);
      if (glowView == null) {
        id = R.id.glow_view;
        break missingId;
      }
      ImageView leftButton = ViewBindings.findChildViewById(rootView, R.id.left_button);
      if (leftButton == null) {
        id = R.id.left_button;
        break missingId;
      }
      ImageView rightButton = ViewBindings.findChildViewById(rootView, R.id.right_button);
      if (rightButton == null) {
        id = R.id.right_button;
        break missingId;
      }
      // The cast assumes the inflated root is a ConstraintLayout; any other root type fails with
      // ClassCastException.
      return new ViewDeviceButtonsAnimationBinding((ConstraintLayout) rootView, glowView,
          leftButton, rightButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
