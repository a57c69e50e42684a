/*
 * Shows the pre-login screen. onCreate inflates the layout, checks that required views exist,
 * binds them and sets the learn-more text, then launches a check that sends a signed-in user
 * straight on to onboarding. onStart runs after onCreate has assigned the binding; it records a
 * screen view and attaches the two buttons' click listeners.
 */
package com.jalsalix.adapt.ui

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.R
import com.jalsalix.adapt.databinding.ActivityLoginBinding
import com.jalsalix.adapt.analytics.TrackManager
import app.adapt.flow.ActionClickListener
import app.adapt.flow.AdaptBaseActivity
import app.adapt.flow.SettingsClickListener
import app.navigation.OnBoardingDestination
import resources.StringResources
import kotlinx.coroutines.launch

class LoginActivity : AdaptBaseActivity() {
    lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Every required child view must be present; otherwise the first missing ID is reported
        val view = layoutInflater.inflate(R.layout.activity_login, null, false)
        // The root is cast without a check, so a layout with another root type fails here with a
        // ClassCastException.
        val root = view as ConstraintLayout
        // These lookups only prove presence; the binding below is built from the root alone.
        ViewBindings.findChildViewById(view, R.id.bigfoot_pre_login_body) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bigfoot_pre_login_body))
        val bigfootPreLoginLearnMoreButton = ViewBindings.findChildViewById(view, R.id.bigfoot_pre_login_learn_more_button) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bigfoot_pre_login_learn_more_button))
        val bigfootPreLoginLoginButton = ViewBindings.findChildViewById(view, R.id.bigfoot_pre_login_login_button) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bigfoot_pre_login_login_button))
        ViewBindings.findChildViewById(view, R.id.bigfoot_pre_login_title) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bigfoot_pre_login_title))
        ViewBindings.findChildViewById(view, R.id.login_half_vertical_guideline) as Guideline?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.login_half_vertical_guideline))

        binding = ActivityLoginBinding.bind(root)
        setContentView(binding.root)
        binding.bigfootPreLoginLearnMoreButton.text = StringResources.getString(R.string.adapt_learn_more_title)
        // The signed-in flag is read once, when the coroutine starts; if it is false the user
        // stays on this screen. Because the coroutine runs in lifecycleScope, it is cancelled if
        // the activity is destroyed first.
        lifecycleScope.launch {
            if (BigfootApplication.globals.isSignedIn) {
                OnBoardingDestination.navigate(this@LoginActivity)
            }
        }
    }

    override fun onStart() {
        // The screen view is recorded on every start, including returns from the background, not
        // only on first creation.
        TrackManager.isScreenViewed(TrackManager.Screen.LOGIN)
        super.onStart()
        // Listeners are reattached on each start and read the lateinit binding, which relies on
        // onCreate having assigned it first.
        binding.bigfootPreLoginLoginButton.setOnClickListener(
            SettingsClickListener(this, 0),
        )

        binding.bigfootPreLoginLearnMoreButton.setOnClickListener(
            ActionClickListener(this, 0),
        )
    }

    companion object {
        /** Read by the login button's listener (SettingsClickListener kind 0) before it runs. */
        const val DEFAULT_VALUE = 0
    }
}
