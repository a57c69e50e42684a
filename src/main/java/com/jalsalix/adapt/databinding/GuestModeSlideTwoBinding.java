/*
 * Binds the guest_mode_slide_two layout, whose GuestModeStorySlideView root holds a background
 * ImageView, a DeviceButtonsAnimationView and a title. inflate creates the tree and delegates to
 * bind, which looks up each child in turn and throws a NullPointerException naming the first one
 * it cannot find. A returned binding has all three fields non-null.
 */
package com.jalsalix.adapt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsalix.adapt.R;
import com.jalsalix.adapt.ui.view.DeviceButtonsAnimationView;
import com.jalsalix.adapt.ui.view.GuestModeStorySlideView;

public final class GuestModeSlideTwoBinding implements ViewBinding {
  @NonNull
  private final GuestModeStorySlideView rootView;

  @NonNull
  public final ImageView backgroundShoe;

  /**
   * The lookup result is cast to this type on assignment, so the view under this id must be a
   * DeviceButtonsAnimationView or subclass.
   */
  @NonNull
  public final DeviceButtonsAnimationView deviceButtonsAnimationView;

  @NonNull
  public final TextView title;

  private GuestModeSlideTwoBinding(@NonNull GuestModeStorySlideView rootView,
      @NonNull ImageView backgroundShoe,
      @NonNull DeviceButtonsAnimationView deviceButtonsAnimationView, @NonNull TextView title) {
    this.rootView = rootView;
    this.backgroundShoe = backgroundShoe;
    this.deviceButtonsAnimationView = deviceButtonsAnimationView;
    this.title = title;
  }

  @Override
  @NonNull
  public GuestModeStorySlideView getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestModeSlideTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestModeSlideTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only shapes the layout params; attaching is done
    // separately.
    View root = inflater.inflate(R.layout.guest_mode_slide_two, parent, false);
    // attachToParent true with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestModeSlideTwoBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view that is not found.
    int id;
    missingId: {
      // Recording id before each search lets the code after the block report exactly which view
      // was absent.
      id = R.id.background_shoe;
      ImageView backgroundShoe = ViewBindings.findChildViewById(rootView, id);
      if (backgroundShoe == null) {
        break missingId;
      }

      id = R.id.device_buttons_animation_view;
      DeviceButtonsAnimationView deviceButtonsAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (deviceButtonsAnimationView == null) {
        break missingId;
      }

      id = R.id.title;
      // The title lookup casts to TextView; another view class under this id throws
      // ClassCastException.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only after all children are found is the root cast; a root of another class throws
      // ClassCastException.
      return new GuestModeSlideTwoBinding((GuestModeStorySlideView) rootView, backgroundShoe,
          deviceButtonsAnimationView, title);
    }
    // Converts the failing id into a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
