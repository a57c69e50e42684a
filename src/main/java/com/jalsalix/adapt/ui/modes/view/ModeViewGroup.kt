/*
 * A FrameLayout that inflates a mode selection item and moves it between four selection states,
 * animating the background tint and text color from one state to the next.
 * updateModeSelectionState is the entry point. It makes the view visible, cancels any running
 * animator, starts the animation for the new state and records that state at once. The grow
 * variant draws a left-to-right fill into a shared bitmap on every frame, then restores the saved
 * title and notifies doneWithFitAnimation. setMode sets the label and color dot separately from
 * the selection state.
 */
package com.jalsalix.adapt.ui.modes.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.getString
import com.jalsalix.adapt.ui.helper.setTintFromColor
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDevicePreset

class ModeViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : FrameLayout(context, attrs, defStyle) {

    /**
     * ADD_A_MODE is the starting value. Switching to it only swaps in a static drawable, with no
     * animation.
     */
    enum class ModeSelectionState {
        SELECTED, SELECTED_WITH_GROW_ANIMATION, NOT_SELECTED, ADD_A_MODE
    }

    private val selectedBackgroundColor = Color.WHITE
    private val selectedTextColor = Color.BLACK
    private val unSelectedTextColor = Color.WHITE
    private val unSelectedBackgroundColor = ContextCompat.getColor(context, R.color.mode_background_color)
    /**
     * Written by updateModeSelectionState and again by each animation's end listener, so callers
     * can read it but not set it.
     */
    var modeSelectionState = ModeSelectionState.ADD_A_MODE
        private set
    var bigfootDevicePreset = BigfootDevicePreset.NO_PRESET

    interface DoneWithFitAnimation {
        fun fitAnimationCompleted(modeSelectionContainer: ModeViewGroup)
    }

    /**
     * Called when the grow animation ends, after the original title is back and the state is
     * SELECTED.
     */
    var doneWithFitAnimation: DoneWithFitAnimation? = null

    /**
     * Holds the current animator so the next state change can cancel it. Android calls
     * onAnimationEnd after a cancel, so the old end listener still runs.
     */
    private var runningAnimator: Animator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.item_mode_selection_container, this)
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun setAlpha(alpha: Float) {
        super.setAlpha(alpha)
    }

    /**
     * Each of these checks is true only when the state matches and the view is not GONE. An
     * INVISIBLE view still counts.
     */
    fun isModeAnimating(): Boolean {
        return ModeSelectionState.SELECTED_WITH_GROW_ANIMATION == modeSelectionState &&
                visibility != GONE
    }

    fun isModeSelected(): Boolean {
        return ModeSelectionState.SELECTED == modeSelectionState &&
                visibility != GONE
    }

    fun isModeNotSelected(): Boolean {
        return ModeSelectionState.NOT_SELECTED == modeSelectionState &&
                visibility != GONE
    }

    fun isModeAddAMode(): Boolean {
        return ModeSelectionState.ADD_A_MODE == modeSelectionState &&
                visibility != GONE
    }

    /**
     * The default duration is 200 ms. animateToSelectedWithGrow swaps in the adapting title only
     * when the duration is over 200 ms, so 200 keeps the title and 201 swaps it.
     */
    fun updateModeSelectionState(
        state: ModeSelectionState,
        duration: Long = 200L
    ) {
        visibility = View.VISIBLE
        // Asking for the current state again does nothing, so a running animation is not
        // restarted.
        if (modeSelectionState != state) {
            // Cancelling runs the old animator's end listener now, which writes its own state. For
            // the grow animation it also restores the title and fires the callback. The assignment
            // below then overwrites that state.
            runningAnimator?.cancel()
            runningAnimator = null
            when (state) {
                ModeSelectionState.SELECTED -> animateToSelected(duration)
                ModeSelectionState.SELECTED_WITH_GROW_ANIMATION -> animateToSelectedWithGrow(
                    duration
                )
                ModeSelectionState.NOT_SELECTED -> animateToNotSelected(duration)
                // There is no animator here, so nothing later overwrites this state.
                ModeSelectionState.ADD_A_MODE -> {
                    (findViewById<View>(R.id.item_mode_selection_container_background) as ModeBackgroundView).apply {
                        setImageDrawable(
                            ContextCompat.getDrawable(
                                this@ModeViewGroup.context,
                                R.drawable.create_mode_button_background
                            )
                        )
                    }
                }
            }
            // The target state is stored before the animation finishes, so the is* checks report
            // it while the animation runs.
            modeSelectionState = state
        }
    }

    /**
     * The background runs from white to mode_background_color and the text from black to white,
     * together over one duration. Each frame fetches and mutates a fresh mask drawable, so the
     * tint is not applied to the shared drawable state.
     */
    private fun animateToNotSelected(duration: Long) {
        val colorAnimation =
            ValueAnimator.ofArgb(selectedBackgroundColor, unSelectedBackgroundColor)

        colorAnimation.addUpdateListener { animator ->
            // Use setTint method from DrawableCompat
            val maskDrawable = ContextCompat.getDrawable(
                context,
                R.drawable.create_mode_button_background_mask
            )!!.mutate()
            DrawableCompat.setTint(maskDrawable, animator.animatedValue as Int)
            (findViewById<View>(R.id.item_mode_selection_container_background) as ModeBackgroundView).apply {
                setImageDrawable(maskDrawable)
            }
        }

        val textColorAnimation =
            ValueAnimator.ofArgb(selectedTextColor, unSelectedTextColor)
        // The second argument to animateColor is true only on the frame whose value equals the
        // final white.
        textColorAnimation.addUpdateListener { animator ->
            (findViewById<View>(R.id.item_mode_selection_container_mode_text) as ModeTextView).animateColor(
                (animator.animatedValue as Int),
                animator.animatedValue as Int == unSelectedTextColor
            )
        }
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(colorAnimation, textColorAnimation)
        animatorSet.addListener(object : AnimationListener() {
            override fun onAnimationEnd(animator: Animator) {
                // Also runs when the set is cancelled by a later state change.
                modeSelectionState = ModeSelectionState.NOT_SELECTED
            }
        })
        runningAnimator = animatorSet
        animatorSet.setDuration(duration).start()
    }

    /**
     * The reverse of animateToNotSelected: the background fades to white and the text to black,
     * and the flag marks the frame that reaches black.
     */
    private fun animateToSelected(duration: Long) {
        val colorAnimation = ValueAnimator.ofArgb(unSelectedBackgroundColor, selectedBackgroundColor)
        colorAnimation.addUpdateListener { animator ->
            // Use setTint method from DrawableCompat
            val maskDrawable = ContextCompat.getDrawable(
                context,
                R.drawable.create_mode_button_background_mask
            )!!.mutate()
            DrawableCompat.setTint(maskDrawable, animator.animatedValue as Int)
            (findViewById<View>(R.id.item_mode_selection_container_background) as ModeBackgroundView).apply {
                setImageDrawable(maskDrawable)
            }
        }

        val textColorAnimation =
            ValueAnimator.ofArgb(unSelectedTextColor, selectedTextColor)
        textColorAnimation.addUpdateListener { animator ->
            (findViewById<View>(R.id.item_mode_selection_container_mode_text) as ModeTextView).animateColor(
                (animator.animatedValue as Int),
                animator.animatedValue as Int == selectedTextColor
            )
        }
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(colorAnimation, textColorAnimation)
        animatorSet.addListener(object : AnimationListener() {
            override fun onAnimationEnd(animator: Animator) {
                modeSelectionState = ModeSelectionState.SELECTED
            }
        })
        runningAnimator = animatorSet
        animatorSet.setDuration(duration).start()
    }

    /**
     * An empty text shows the add icon and hides the color dot. Any other text does the reverse.
     * The dot is tinted either way, and INVISIBLE keeps its layout space.
     */
    fun setMode(
        text: String = "",
        color: Int = 0
    ) {
        visibility = VISIBLE
        findViewById<ModeTextView>(R.id.item_mode_selection_container_mode_text).apply {
            setText(text)
        }
        findViewById<ImageView>(R.id.item_mode_selection_container_color).apply {
            setTintFromColor(color)
        }
        if(text.isEmpty()) {
            findViewById<ImageView>(R.id.item_mode_selection_container_add).apply {
                visibility = VISIBLE
            }
            findViewById<ImageView>(R.id.item_mode_selection_container_color).apply {
                visibility = INVISIBLE
            }
        } else {
            findViewById<ImageView>(R.id.item_mode_selection_container_add).apply {
                visibility = INVISIBLE
            }
            findViewById<ImageView>(R.id.item_mode_selection_container_color).apply {
                visibility = VISIBLE
            }
        }
    }

    /**
     * SRC_IN keeps only the parts of the fill that fall on pixels already drawn, so the rectangle
     * takes the shape of the mask. The grow animation reuses this paint on every frame.
     */
    val paint = Paint().apply {
        isAntiAlias = true
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }


    /**
     * The mask is drawn once at the background view's measured size, so that view must be measured
     * first. Bitmap.createBitmap throws on a width or height of zero.
     */
    private fun animateToSelectedWithGrow(duration: Long) {

        val startTitle =
            findViewById<ModeTextView>(R.id.item_mode_selection_container_mode_text).getText().toString()
        if(duration > 200) {
            findViewById<ModeTextView>(R.id.item_mode_selection_container_mode_text).apply {
                setText(R.string.adapt_modes_adapting_title.getString())
            }
        }

        // No target is given, so this only yields values from 0 to 1 for the update listener.
        val progressAnimator = ObjectAnimator.ofFloat(0f, 1f)

        val maskDrawable = (ContextCompat.getDrawable(
            context,
            R.drawable.create_mode_button_background_mask
        ) as GradientDrawable).mutate() as GradientDrawable

        val maskBitmap = maskDrawable.getBitmap(findViewById<ModeBackgroundView>(R.id.item_mode_selection_container_background).measuredWidth, findViewById<ModeBackgroundView>(R.id.item_mode_selection_container_background).measuredHeight)
        val resultBitmap = Bitmap.createBitmap(findViewById<ModeBackgroundView>(R.id.item_mode_selection_container_background).measuredWidth, findViewById<ModeBackgroundView>(R.id.item_mode_selection_container_background).measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(resultBitmap)

        val endColor =
            ContextCompat.getColor(context, R.color.mode_background_color)

        progressAnimator.addUpdateListener { animator ->
            (findViewById<View>(R.id.item_mode_selection_container_mode_text) as ModeTextView).apply {
                setMaskPercent(animator.animatedValue as Float)
            }

            // Two pairs of equal stops make a hard edge at the animated fraction. For a fraction
            // of 0.4 and a width of 300 px, the area from 0 to 120 px is white and 120 to 300 px
            // is the background color. The width here is this view's, while the bitmap uses the
            // background view's size.
            val linearGradient = LinearGradient(
                0f, 0f, measuredWidth.toFloat(), 0f,
                intArrayOf(
                    selectedBackgroundColor,
                    selectedBackgroundColor,
                    endColor,
                    endColor
                ),
                floatArrayOf(
                    0f,
                    animator.animatedFraction,
                    animator.animatedFraction,
                    1f
                ),
                Shader.TileMode.CLAMP
            )

            // set linear gradient
            paint.shader = linearGradient


            // draw mask bitmap onto the desired shape
            canvas.drawBitmap(maskBitmap, 0f, 0f, null)

            // draw color fill for background
            canvas.drawRect(
                0F,
                0F,
                measuredWidth.toFloat(),
                measuredHeight.toFloat(),
                paint
            )
            (findViewById<View>(R.id.item_mode_selection_container_background) as ModeBackgroundView).apply {
                // The same bitmap is set again on every frame after being redrawn.
                setImageBitmap(resultBitmap)
            }

            // On the final value the listener stops itself and the view is invalidated.
            if(animator.animatedValue as Float == 1.0F) {
                progressAnimator.removeAllUpdateListeners()
                invalidate()
            }
        }

        // Also runs on cancel, so a state change during the grow animation still restores the
        // title and notifies the callback.
        progressAnimator.addListener(object : AnimationListener() {
            override fun onAnimationEnd(animation: Animator) {
                findViewById<ModeTextView>(R.id.item_mode_selection_container_mode_text).apply {
                    setText(startTitle)
                }
                // The state is set before the callback, so the callback already sees SELECTED.
                modeSelectionState = ModeSelectionState.SELECTED
                doneWithFitAnimation?.fitAnimationCompleted(this@ModeViewGroup)
                findViewById<ModeTextView>(R.id.item_mode_selection_container_mode_text).apply {
                    animateColor(selectedTextColor, true)
                }
            }
        })
        progressAnimator.setDuration(duration)
        runningAnimator = progressAnimator
        progressAnimator.start()
    }
}
