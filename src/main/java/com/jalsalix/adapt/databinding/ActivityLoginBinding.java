/*
 * Gives typed access to the views of the activity_login layout: a parent layout, a title and body
 * text, two buttons and a guideline. inflate creates the view tree and hands its root to bind,
 * which checks each required child in a fixed order and throws on the first one it cannot find.
 * Only a fully resolved set of views ever reaches the private constructor, so callers can use
 * every public field without null checks.
 */
package com.jalsalix.adapt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsalix.adapt.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as the root: bind fills it by casting rootView rather than by an id
   * lookup, so it never takes part in the missing-view check.
   */
  @NonNull
  public final ConstraintLayout activityLoginParent;

  @NonNull
  public final TextView bigfootPreLoginBody;

  @NonNull
  public final Button bigfootPreLoginLearnMoreButton;

  @NonNull
  public final Button bigfootPreLoginLoginButton;

  @NonNull
  public final TextView bigfootPreLoginTitle;

  /**
   * Found by id like the other children; it is a required lookup even though it carries no content
   * of its own.
   */
  @NonNull
  public final Guideline loginHalfVerticalGuideline;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityLoginParent, @NonNull TextView bigfootPreLoginBody,
      @NonNull Button bigfootPreLoginLearnMoreButton, @NonNull Button bigfootPreLoginLoginButton,
      @NonNull TextView bigfootPreLoginTitle, @NonNull Guideline loginHalfVerticalGuideline) {
    this.rootView = rootView;
    this.activityLoginParent = activityLoginParent;
    this.bigfootPreLoginBody = bigfootPreLoginBody;
    this.bigfootPreLoginLearnMoreButton = bigfootPreLoginLearnMoreButton;
    this.bigfootPreLoginLoginButton = bigfootPreLoginLoginButton;
    this.bigfootPreLoginTitle = bigfootPreLoginTitle;
    this.loginHalfVerticalGuideline = loginHalfVerticalGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToRoot stays false so that the manual add
    // below is the single place where the view joins the parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // A null parent with attachToParent true fails in addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view that is not found.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every child exists.
      ConstraintLayout activityLoginParent = (ConstraintLayout) rootView;

      // Each step stores its id before searching, so id always names the view that just failed.
      // For example, if the body is found but the learn-more button is not, the loop stops at the
      // second check and the exception names bigfoot_pre_login_learn_more_button.
      id = R.id.bigfoot_pre_login_body;
      // The result is cast to the declared type on assignment, so a view of another class under
      // this id throws ClassCastException instead of returning null.
      TextView bigfootPreLoginBody = ViewBindings.findChildViewById(rootView, id);
      if (bigfootPreLoginBody == null) {
        break missingId;
      }

      id = R.id.bigfoot_pre_login_learn_more_button;
      Button bigfootPreLoginLearnMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (bigfootPreLoginLearnMoreButton == null) {
        break missingId;
      }

      id = R.id.bigfoot_pre_login_login_button;
      Button bigfootPreLoginLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (bigfootPreLoginLoginButton == null) {
        break missingId;
      }

      id = R.id.bigfoot_pre_login_title;
      TextView bigfootPreLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (bigfootPreLoginTitle == null) {
        break missingId;
      }

      id = R.id.login_half_vertical_guideline;
      Guideline loginHalfVerticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (loginHalfVerticalGuideline == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field; the two references stay identical.
      return new ActivityLoginBinding((ConstraintLayout) rootView, activityLoginParent,
          bigfootPreLoginBody, bigfootPreLoginLearnMoreButton, bigfootPreLoginLoginButton,
          bigfootPreLoginTitle, loginHalfVerticalGuideline);
    }
    // Reached only through a break, with id set to the first missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
