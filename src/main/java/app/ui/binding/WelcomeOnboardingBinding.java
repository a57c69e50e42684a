/*
 * Inflates the welcome page and finds its six child views by id, so a missing one throws before a
 * binding exists. The private constructor makes inflate the only factory, and getRoot returns the
 * inflated ConstraintLayout. The progress bar and the welcomeScreen container are separate fields,
 * and switching between them is left to the caller.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.adapt.R;

/**
 * Binding for fragment_welcome_onboarding: the headline, the learn-more copy and link, the logout
 * button, and the progress bar shown until the welcome screen is filled in.
 */
public final class WelcomeOnboardingBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final ProgressBar fetchingProfileProgressBar;

    public final TextView itemAdaptLearnMoreCopy;

    public final TextView itemAdaptLearnMoreUrl;

    public final TextView logoutButton;

    public final TextView welcomeHeadline;

    public final LinearLayout welcomeScreen;

    private WelcomeOnboardingBinding(
            ConstraintLayout rootView, ProgressBar fetchingProfileProgressBar,
            TextView itemAdaptLearnMoreCopy, TextView itemAdaptLearnMoreUrl, TextView logoutButton,
            TextView welcomeHeadline, LinearLayout welcomeScreen) {
        this.rootView = rootView;
        this.fetchingProfileProgressBar = fetchingProfileProgressBar;
        this.itemAdaptLearnMoreCopy = itemAdaptLearnMoreCopy;
        this.itemAdaptLearnMoreUrl = itemAdaptLearnMoreUrl;
        this.logoutButton = logoutButton;
        this.welcomeHeadline = welcomeHeadline;
        this.welcomeScreen = welcomeScreen;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static WelcomeOnboardingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the returned view is the root itself and the cast below
        // holds. The parent still provides layout params; a null parent gives none.
        View root = inflater.inflate(R.layout.fragment_welcome_onboarding, parent, false);
        // A true flag needs a non-null parent for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // Four of the views are TextView, so these lines must keep the constructor's order; a swap
        // compiles but binds the wrong view.
        return new WelcomeOnboardingBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.fetching_profile_progress_bar),
                RequiredViews.find(root, R.id.item_adapt_learn_more_copy),
                RequiredViews.find(root, R.id.item_adapt_learn_more_url),
                RequiredViews.find(root, R.id.logout_button),
                RequiredViews.find(root, R.id.welcome_headline),
                RequiredViews.find(root, R.id.welcome_screen));
    }
}
