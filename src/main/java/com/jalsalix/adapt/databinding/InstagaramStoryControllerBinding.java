/*
 * Gives typed access to the instagaram_story_controller layout: a ConstraintLayout root holding a
 * guideline and two views for next and previous. inflate builds the tree and passes the root to
 * bind, which requires all three children and throws naming the first one missing. The two
 * progress views are typed as plain View, so any view class under their ids is accepted.
 */
package com.jalsalix.adapt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsalix.adapt.R;

public final class InstagaramStoryControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline halfVerticalGuideline;

  /**
   * Typed as plain View, so the lookup casts to View and any view class under progress_next is
   * accepted.
   */
  @NonNull
  public final View progressNext;

  @NonNull
  public final View progressPrevious;

  private InstagaramStoryControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline halfVerticalGuideline, @NonNull View progressNext,
      @NonNull View progressPrevious) {
    this.rootView = rootView;
    this.halfVerticalGuideline = halfVerticalGuideline;
    this.progressNext = progressNext;
    this.progressPrevious = progressPrevious;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstagaramStoryControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstagaramStoryControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives layout params without adding; attaching happens
    // below only on request.
    View root = inflater.inflate(R.layout.instagaram_story_controller, parent, false);
    // When attachToParent is true the parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstagaramStoryControllerBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups run in the order half_vertical_guideline, progress_next, progress_previous; if
      // both progress views are missing, only progress_next is reported.
      id = R.id.half_vertical_guideline;
      // Cast to Guideline on assignment; a different class under this id throws
      // ClassCastException.
      Guideline halfVerticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (halfVerticalGuideline == null) {
        break missingId;
      }

      id = R.id.progress_next;
      View progressNext = ViewBindings.findChildViewById(rootView, id);
      if (progressNext == null) {
        break missingId;
      }

      id = R.id.progress_previous;
      View progressPrevious = ViewBindings.findChildViewById(rootView, id);
      if (progressPrevious == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root class throws ClassCastException here,
      // after all three lookups succeed.
      return new InstagaramStoryControllerBinding((ConstraintLayout) rootView,
          halfVerticalGuideline, progressNext, progressPrevious);
    }
    // Reached only after a break; the id is turned into a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
