/*
 * Wraps the guest_intro_determinite_progress layout, whose root is a ProgressBar and also the only
 * view exposed. There are no children to look up, so bind performs just a null check and a cast.
 */
package com.jalsalix.adapt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.adapt.R;

public final class GuestIntroDeterminiteProgressBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  private GuestIntroDeterminiteProgressBinding(@NonNull ProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestIntroDeterminiteProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestIntroDeterminiteProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call and done below, so the parent only provides
    // layout params here.
    View root = inflater.inflate(R.layout.guest_intro_determinite_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestIntroDeterminiteProgressBinding bind(@NonNull View rootView) {
    // Rejects a null root with a NullPointerException named after the argument, before the cast is
    // attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a ProgressBar throws ClassCastException here.
    return new GuestIntroDeterminiteProgressBinding((ProgressBar) rootView);
  }
}
