/*
 * Holds typed references to the views of the activity_guest_mode_story layout. inflate builds the
 * view tree from that layout and passes its root to bind, which looks up the one required
 * FrameLayout and throws if it is absent. A returned instance therefore always has both references
 * set.
 */
package com.jalsalix.adapt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsalix.adapt.R;

public final class ActivityGuestModeStoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up below the root by the id story_content_holder; bind only constructs the object once
   * this lookup succeeds.
   */
  @NonNull
  public final FrameLayout storyContentHolder;

  private ActivityGuestModeStoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout storyContentHolder) {
    this.rootView = rootView;
    this.storyContentHolder = storyContentHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuestModeStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuestModeStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view; the add is done by hand below.
    View root = inflater.inflate(R.layout.activity_guest_mode_story, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuestModeStoryBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.story_content_holder;
      FrameLayout storyContentHolder = ViewBindings.findChildViewById(rootView, id);
      if (storyContentHolder == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other root class makes this cast throw
      // ClassCastException.
      return new ActivityGuestModeStoryBinding((ConstraintLayout) rootView, storyContentHolder);
    }
    // Turns the int id left by the failed step into a readable name of the form package:id/entry
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
