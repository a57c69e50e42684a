/*
 * A ConstraintLayout that inflates a dual-button layout into itself and, once bindContent runs,
 * acts as an expanding bottom sheet that prompts voice use and shows a percentage. bindContent
 * fills in the text and image, attaches a BottomSheetBehavior, expands it, and registers a
 * callback. That callback fades the content in when the sheet leaves the collapsed state and hides
 * it when it collapses, while the shaded backdrop follows the slide. The buttons and the backdrop
 * get ActionClickListeners that collapse the sheet through the public bottomSheetBehavior field.
 */
package com.jalsalix.adapt.ui.helper

import android.content.Context
import android.util.AttributeSet
import android.util.Pair
import android.util.TypedValue
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import app.device.firmware.PlaceholderFormatter
import resources.StringResources

/**
 * This will display the bottom sheet.
 */
class GoogleVoiceBottomSheet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Null until bindContent runs, so a click before binding leaves the sheet as it is, because
     * the listeners reach it through safe calls.
     */
    var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>? = null

    // The views of bottom_sheet_dual_buttons, looked up by id
    private val bottom_sheet_animate_parent: ConstraintLayout get() = findViewById(R.id.bottom_sheet_animate_parent)
    private val bottom_sheet_button: Button get() = findViewById(R.id.bottom_sheet_button)
    private val bottom_sheet_button_two: Button get() = findViewById(R.id.bottom_sheet_button_two)
    private val bottom_sheet_description: TextView get() = findViewById(R.id.bottom_sheet_description)
    private val bottom_sheet_image: ImageView get() = findViewById(R.id.bottom_sheet_image)

    /**
     * The view getters above call findViewById on every read, so they only resolve once this
     * inflation has added the layout's children.
     */
    init {
        View.inflate(context, R.layout.bottom_sheet_dual_buttons, this)
    }

    fun bindContent(percent: Int, shadedBackground: View) {

        // The percent is passed as a string under the key "percent", so 75 becomes "75".
        bottom_sheet_description.text = PlaceholderFormatter.format(StringResources.getString(R.string.google_voice_lacing_notification_description), Pair("percent", percent.toString()))
        bottom_sheet_button.text = StringResources.getString(R.string.google_voice_lacing_notification_try_now)
        bottom_sheet_button_two.text = StringResources.getString(R.string.google_voice_lacing_notification_dismiss)
        bottom_sheet_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.hey_google))
        // Captured by the callback, this holds the last state other than settling. It starts as
        // collapsed, so the settle that follows the expand below counts as the sheet being
        // presented.
        var lastState = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetBehavior = BottomSheetBehavior.from<ConstraintLayout>(findViewById<GoogleVoiceBottomSheet>(R.id.shoe_controller_bottom_sheet))
        // and then update the state accordingly
        bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        // now update the behavior
        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // Trace: expanding from collapsed gives SETTLING with lastState COLLAPSED, which fades
            // in and tracks the presentation, then EXPANDED sets lastState. A later collapse gives
            // SETTLING with lastState EXPANDED, which does nothing, then COLLAPSED hides
            // everything.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // react to state change
                val translationBy = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    35f,
                    resources.displayMetrics
                )
                // A duration of 0 applies the fade-out and the 35dp downward shift at once.
                // Because translationYBy is relative, the next fade-in's upward 35dp undoes it.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    shadedBackground.visibility = View.GONE
                    bottom_sheet_animate_parent.animate()
                        .setInterpolator(DecelerateInterpolator())
                        .alpha(0f)
                        .translationYBy(translationBy)
                        .setDuration(0)
                        .setStartDelay(0)
                        .start()
                } else if (newState == BottomSheetBehavior.STATE_SETTLING && lastState == BottomSheetBehavior.STATE_COLLAPSED) {
                    TrackManager.googleVoiceLacingNotificationPresented()
                    bottom_sheet_animate_parent.animate()
                        .setInterpolator(DecelerateInterpolator())
                        .alpha(1f)
                        .translationYBy(-1 * translationBy)
                        .setDuration(400)
                        .setStartDelay(200)
                        .start()
                }

                // Settling is skipped so that lastState keeps the state the sheet came from, which
                // the fade-in check depends on.
                if(newState!= BottomSheetBehavior.STATE_SETTLING) {
                    lastState = newState
                }
            }

            // For a bottom sheet the offset runs from 0 when collapsed to 1 when expanded, so the
            // backdrop darkens as the sheet opens. It is made visible again because collapsing set
            // it to GONE.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                shadedBackground.alpha = slideOffset
                shadedBackground.visibility = View.VISIBLE
            }

        })
        // These indexes match ActionClickListener's branches: 0 is try now, 1 is dismiss, and 2
        // means a tap on the backdrop also dismisses.
        bottom_sheet_button.setOnClickListener(ActionClickListener(0, this))
        bottom_sheet_button_two.setOnClickListener(ActionClickListener(1, this))
        shadedBackground.setOnClickListener(ActionClickListener(2, this))
    }
}
