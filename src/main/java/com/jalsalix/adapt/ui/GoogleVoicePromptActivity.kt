/*
 * Sets up a voice prompt screen entirely in onCreate. It inflates the layout, checks that each
 * required child view exists, and wraps those views in a binding that later steps read from. Two
 * call-to-action buttons found in the same root get their text, colour and click listeners. The
 * bottom tray is then animated into place, and its listener launches a type-writer animation. A
 * prompt setting is written at the end, right after the animation is started rather than after it
 * ends.
 */
package com.jalsalix.adapt.ui

import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppHelpers
import androidx.viewbinding.ViewBindings
import app.ui.binding.CtaButtonsBinding
import bindings.OnBoardGoogleVoiceBinding
import com.airbnb.lottie.LottieAnimationView
import com.jalsalix.adapt.R
import app.adapt.flow.ClickHandler
import app.adapt.flow.MultiClickListener
import app.adapt.flow.typeWriteAnimation
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.adapt.request.ErrorDisplayHost
import resources.StringResources
import adapt.settings.SharedPrefsAppSettings
import app.ui.UnitCallbackAnimatorListener

class GoogleVoicePromptActivity : ErrorDisplayHost() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    lateinit var binding: OnBoardGoogleVoiceBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Every required child view must be present; otherwise the first missing ID is reported
        val view = layoutInflater.inflate(R.layout.activity_google_voice, null, false)
        val googleVoiceBottomAnimTray = ViewBindings.findChildViewById(view, R.id.google_voice_bottom_anim_tray) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.google_voice_bottom_anim_tray))
        val googleVoiceQuery = ViewBindings.findChildViewById(view, R.id.google_voice_query) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.google_voice_query))
        // The inflated root is cast without a check, so a layout whose root is not a LinearLayout
        // fails here with a ClassCastException.
        val root = view as LinearLayout
        // The result is discarded; this lookup exists only so that a layout lacking this view
        // fails at startup.
        ViewBindings.findChildViewById(view, R.id.test) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.test))
        val unlaceIcon = ViewBindings.findChildViewById(view, R.id.unlace_icon) as LottieAnimationView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.unlace_icon))
        val unlaceIconAnimTray = ViewBindings.findChildViewById(view, R.id.unlace_icon_anim_tray) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.unlace_icon_anim_tray))

        binding = OnBoardGoogleVoiceBinding(root, googleVoiceBottomAnimTray, googleVoiceQuery, unlaceIcon, unlaceIconAnimTray)

        // The content view must be set before the toolbar lookup, because the activity's
        // findViewById searches only the current content view.
        setContentView(binding.root)
        setSupportActionBar(findViewById<Toolbar>(R.id.bgf_toolbar))

        val ctaButtonsBinding = CtaButtonsBinding.bind(binding.root)
        val adaptButtonStyle = ctaButtonsBinding.primaryButton
        val secondAdaptButtonStyle = ctaButtonsBinding.secondaryButton

        adaptButtonStyle.apply {
            setText(R.string.google_voice_try_now_cta)
            setTextColor(StringResources.getColor(R.color.text_color_white))
            // A null theme means the drawable is resolved without theme attributes.
            background = this.resources.getDrawable(R.drawable.background_dark_pill_button, null)
            setOnClickListener(
                MultiClickListener(this@GoogleVoicePromptActivity, 0),
            )
        }

        secondAdaptButtonStyle.apply {
            setText(R.string.google_voice_view_all_cta)
            setTextColor(StringResources.getColor(R.color.text_color_black))
            visibility = View.VISIBLE
            setOnClickListener(
                ClickHandler(this@GoogleVoicePromptActivity, 0),
            )
        }

        // After a 150 ms delay the tray fades to full opacity and moves to its current y minus 25
        // dp in whole pixels. The second setDuration replaces the first, so the animation runs for
        // 300 ms, not 400.
        binding.googleVoiceBottomAnimTray
            .animate()
            .alpha(1f)
            .setStartDelay(150)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setDuration(400)
            .translationY((binding.googleVoiceBottomAnimTray.y - AppHelpers.dpToWholePx(25)))
            .setDuration(300)
            .setListener(
                UnitCallbackAnimatorListener {
                    // The coroutine is tied to the activity's lifecycle and is cancelled if the
                    // activity is destroyed before it completes.
                    lifecycleScope.launch {
                        typeWriteAnimation(this@GoogleVoicePromptActivity)
                    }
                },
            ).start()

        // This call is made in onCreate independently of the animation, so it runs even if the
        // animation never finishes.
        SharedPrefsAppSettings.setGoogleVoicePrompt(-10)
    }
}
