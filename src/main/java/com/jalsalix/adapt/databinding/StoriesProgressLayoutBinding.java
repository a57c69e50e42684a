/*
 * Wraps a layout whose root is a ConstraintLayout holding one LinearLayout, and exposes that child
 * as a typed field. Callers either use inflate, which inflates unattached and then optionally adds
 * the root to the parent, or pass an existing view to bind. Both paths end in bind, which throws a
 * NullPointerException naming the ID when the child is absent.
 */
package com.jalsalix.adapt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsalix.adapt.R;

public final class StoriesProgressLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout progressBarParent;

  private StoriesProgressLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout progressBarParent) {
    this.rootView = rootView;
    this.progressBarParent = progressBarParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoriesProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoriesProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and calling addView afterwards makes inflate return the
    // layout root itself rather than the parent, which is what bind expects. The parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.stories_progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoriesProgressLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its resource name.
    int id;
    missingId: {
      LinearLayout progressBarParent = ViewBindings.findChildViewById(rootView, R.id.progress_bar_parent);
      if (progressBarParent == null) {
        id = R.id.progress_bar_parent;
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new StoriesProgressLayoutBinding((ConstraintLayout) rootView, progressBarParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
