/*
 * Builds and runs Android view animations through Kotlin extension functions and factory helpers.
 * These cover color blends on tints and backgrounds, alpha fades, a horizontal slide, a rotation
 * shake with vibration, and a moving highlight across a row of indicators. Color changes go
 * through getColorAnimator, whose ArgbEvaluator blends each channel separately rather than the
 * packed integer. Some functions start their animation at once, while others return an unstarted
 * Animator or AnimatorSet that the caller must start. cascadeFadeOfChildren skips Space children,
 * and getScaleAnimator reads only every second child.
 */
package com.jalsalix.adapt.ui.helper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.view.get
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.ktx.vibrate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val MESSAGING_INITIAL_ANIMATION_DURATION = 800L

/**
 * Milliseconds given to each indicator in getScaleAnimator, so five indicators make one 500 ms
 * pass.
 */
private const val SCALE_ANIMATION_INDICATOR_DURATION = 100

/**
 * Degrees of rotation to each side in shake.
 */
private const val SHAKE_DISTANCE = 4f

fun ImageView.animateTint(duration: Long, @ColorInt fromColor: Int, @ColorInt toColor: Int) {
    // The animation starts at once, and ColorStateList.valueOf applies the same color to every
    // view state.
    val animator = getColorAnimator(false, fromColor, toColor)
    animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator) {
            val value = animator.animatedValue as Int
            imageTintList = ColorStateList.valueOf(value)
        }
    })
    animator.duration = duration
    animator.start()
}

fun View.animateBackground(
        @ColorInt fromColor: Int,
        @ColorInt toColor: Int,
        startDelay: Long,
        duration: Long,
        inverse: Boolean = false,
        fullCycle: Boolean = false
) {
    // With inverse set, a call from red to blue runs from blue to red instead.
    val pair = if (inverse) Pair(toColor, fromColor) else Pair(fromColor, toColor)
    // With fullCycle, the color returns to the first endpoint after reaching the second.
    val animator = getColorAnimator(fullCycle, pair.first, pair.second)
    animator.duration = duration
    animator.addUpdateListener {
        val value = it.animatedValue as Int
        setBackgroundColor(value)
    }
    animator.startDelay = startDelay
    animator.start()
}

/**
 * Returns an unstarted animator that slides from the current translationX to the given absolute
 * value, not by an offset.
 */
fun View.animateTranslateX(translationDistance: Float): Animator = getTranslationAnimator(this, translationDistance)

/**
 * Animates from the current alpha and never changes visibility, so a faded-out view still takes up
 * layout space.
 */
fun View.simpleFade(duration: Long = 250L, fadeIn: Boolean = false) {
    animate().setDuration(duration)
            .alpha(if (fadeIn) 1F else 0F)
            .start()
}

/**
 * Fades the text out, swaps it when the fade-out ends, then fades back in, so the whole switch
 * takes about twice the duration.
 */
fun TextView.simpleTextFadeSwitch(nextText: String, duration: Long = 250L) {
    val animator = animate().setDuration(duration).alpha(0F)
    animator.setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            // ViewPropertyAnimator keeps its listener for later animations, so without this reset
            // the fade-in's end would run this handler again and repeat forever.
            animate().setListener(null)
            text = nextText
            animate().setDuration(duration)
                    .alpha(1F)
                    .start()
        }
    })
    animator.start()
}

fun View.simpleFlash(duration: Long, startDelay: Long) {
    // Runs on the main thread because it changes view properties. It shows the view fully opaque
    // after startDelay and then hides it by alpha only, so visibility stays VISIBLE.
    GlobalScope.launch(Dispatchers.Main) {
        delay(startDelay)
        visibility = View.VISIBLE
        alpha = 1F
        delay(duration)
        alpha = 0F
    }
}

val ImageView.currentTint: Int
    get() {
        // Returns 0 (transparent) when no tint list is set.
        return imageTintList?.defaultColor ?: 0
    }

/**
 * Numbers the non-Space children counting down, so the first such child is totalIndicators - 1.
 * With three indicators the numbers are 2, 1, 0, and a selectedIndex of 0 highlights the last one.
 */
fun ViewGroup.cascadeFadeOfChildren(fadeIn: Boolean, selectedIndex: Int, duration: Long = 250L, startDelay: Long = 0) {
    val animatorSet = AnimatorSet()
    // A set is enough because playTogether starts every animator together, so order does not
    // matter.
    val animators = HashSet<Animator>()
    var totalIndicators = 0
    // Only count views that aren't spaces
    for (childPos in 0 until childCount) {
        val child = getChildAt(childPos)
        if (child !is Space) totalIndicators++
    }

    var indicatorCount = totalIndicators - 1
    var step = -1

    // With one indicator, indicatorCount is 0 and counting up gives that child index 0. With none,
    // the loop adds nothing.
    if (indicatorCount <= 0) {
        step = 1
    }

    for (i in 0 until childCount) {
        val indicatorChild = getChildAt(i)
        if (indicatorChild !is Space) {
            animators.add(indicatorChild.fadeIndicator(fadeIn, selectedIndex == indicatorCount))
            indicatorCount += step
        }
    }

    animatorSet.duration = duration
    // The set's duration replaces each child's duration.
    animatorSet.playTogether(animators)
    animatorSet.interpolator = AccelerateDecelerateInterpolator()
    animatorSet.startDelay = startDelay
    animatorSet.start()
}

/**
 * Returns an unstarted animator that makes one pass plus two repeats of 100 ms, so the device
 * vibrates twice, once on each repeat.
 */
fun View.shake(): Animator {
    val anim = ObjectAnimator
            .ofFloat(this, "rotation", 0f, -SHAKE_DISTANCE, 0f, SHAKE_DISTANCE, 0f)
            .setDuration(100L)

    anim.repeatMode = ValueAnimator.RESTART
    anim.repeatCount = 2
    anim.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {
            context.vibrate(100)
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
        }

        override fun onAnimationStart(animator: Animator) {
        }
    })

    anim.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {
        }

        override fun onAnimationCancel(animator: Animator) {
            // A cancel partway through a swing would otherwise leave the view tilted.
            rotation = 0f
        }

        override fun onAnimationEnd(animator: Animator) {
        }

        override fun onAnimationStart(animator: Animator) {
        }
    })

    return anim
}

/**
 * Fades the dot indicators in or out
 * @param fadeIn whether the animation will fade in or out
 * @param isSelected whether the indicator should be tinted accent color or not
 */
private fun View.fadeIndicator(fadeIn: Boolean, isSelected: Boolean): Animator {
    // Made visible first so that a fade-in can be seen. The fade starts from the current alpha.
    visibility = View.VISIBLE
    val animator = ObjectAnimator.ofFloat(this, "alpha", alpha, if (fadeIn) 1.0f else 0.0f)
    // This local hides the view's own visibility property for the rest of the function. Both ids
    // must exist inside this view.
    val visibility = findViewById<View>(R.id.view_indicator)
    val visibilityPercent = findViewById<TextView>(R.id.view_indicator_percent)
    val activeColor = ContextCompat.getColor(context, R.color.indicator_active)
    val inactiveColor = ContextCompat.getColor(context, R.color.indicator_inactive)
    visibility.setBackgroundColor(if (isSelected) activeColor else inactiveColor)
    visibilityPercent.visibility = if (isSelected) View.VISIBLE else View.GONE
    return animator
}

private fun getColorAnimator(fullCycle: Boolean, @ColorInt from: Int, @ColorInt to: Int): ValueAnimator {
    return if (fullCycle)
        // The keyframes from, to, from make a single pass that goes out and back.
        ValueAnimator.ofObject(ArgbEvaluator(), from, to, from)
    else
        ValueAnimator.ofObject(ArgbEvaluator(), from, to)
}

private fun getTranslationAnimator(view: View, translationDistance: Float): Animator {
    val anim = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, translationDistance)
    anim.duration = 1000L
    anim.interpolator = DecelerateInterpolator()
    return anim
}

fun getScaleAnimator(viewGroup: ViewGroup, indicatorSize: Int, isRepeat: Boolean): ValueAnimator {
    // Each value v lights the child at index 1 + 2v. With indicatorSize 3, values 0, 1 and 2 light
    // children 1, 3 and 5. The final value 3 points to index 7, which matches no loop index, so
    // every indicator is inactive at the end. The group needs at least 2 * indicatorSize children.
    val anim = ValueAnimator.ofInt(0, indicatorSize)
    anim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
        private val startingIndex = 1
        override fun onAnimationUpdate(updated: ValueAnimator) {
            val animatedValue = startingIndex + ((anim.animatedValue as Int) * 2)
            for (pos in 0 until indicatorSize) {
                val childIndex = startingIndex + (pos * 2)
                val child = viewGroup[childIndex]
                if (childIndex == animatedValue) {
                    child.setBackgroundColor(ContextCompat.getColor(child.context, R.color.indicator_active))
                } else {
                    child.setBackgroundColor(ContextCompat.getColor(child.context, R.color.indicator_inactive))
                }
            }
        }
    })
    // INFINITE loops until the caller cancels. Otherwise the animator makes one pass.
    anim.repeatCount = if (isRepeat) ValueAnimator.INFINITE else 0
    anim.duration = (indicatorSize * SCALE_ANIMATION_INDICATOR_DURATION).toLong()
    anim.interpolator = LinearInterpolator()
    return anim
}

/**
 * Creates an alpha animator that fades the view in or out
 */
fun fadeAnimator(view: View, duration: Long = 250L, fadeIn: Boolean = false): Animator {
    // Unlike simpleFade, it uses fixed endpoints, 0 to 1 or 1 to 0, whatever the current alpha is.
    val animator = ObjectAnimator.ofFloat(view, "alpha", if (fadeIn) 0.0f else 1.0f, if (!fadeIn) 0.0f else 1.0f)
    animator.interpolator = DecelerateInterpolator()
    animator.duration = duration
    return animator
}

fun getMessageHeadlineFadeOutAnimator(
        messageHeadlineTitleView: TextView,
        messageHeadlineMessage1View: TextView,
        duration: Long = 250,
        startDelay: Long = 0): AnimatorSet {

    val animatorSet = AnimatorSet()

    val fadeOutTitle = ObjectAnimator.ofFloat(messageHeadlineTitleView, "alpha", 1F, 0F)
    fadeOutTitle.interpolator = DecelerateInterpolator()
    fadeOutTitle.duration = MESSAGING_INITIAL_ANIMATION_DURATION
    val fadeOutMessage1 = ObjectAnimator.ofFloat(messageHeadlineMessage1View, "alpha", 1F, 0F)
    fadeOutMessage1.interpolator = DecelerateInterpolator()
    fadeOutMessage1.duration = MESSAGING_INITIAL_ANIMATION_DURATION

    // AnimatorSet passes this duration to every child when it runs, so it replaces the 800 ms set
    // on each fade.
    animatorSet.duration = duration
    animatorSet.playTogether(fadeOutTitle, fadeOutMessage1)
    animatorSet.interpolator = AccelerateDecelerateInterpolator()
    animatorSet.startDelay = startDelay
    return animatorSet
}

/**
 * Mirrors the fade-out builder with alpha running 0 to 1, and the set's duration again replaces
 * the children's.
 */
fun getMessageHeadlineFadeInAnimator(
        messageHeadlineTitleView: TextView,
        messageHeadlineMessage1View: TextView,
        duration: Long = 250,
        startDelay: Long = 0): AnimatorSet {

    val animatorSet = AnimatorSet()

    val fadeInTitle = ObjectAnimator.ofFloat(messageHeadlineTitleView, "alpha", 0F, 1F)
    fadeInTitle.interpolator = DecelerateInterpolator()
    fadeInTitle.duration = MESSAGING_INITIAL_ANIMATION_DURATION
    val fadeInMessage1 = ObjectAnimator.ofFloat(messageHeadlineMessage1View, "alpha", 0F, 1F)
    fadeInMessage1.interpolator = DecelerateInterpolator()
    fadeInMessage1.duration = MESSAGING_INITIAL_ANIMATION_DURATION

    animatorSet.duration = duration
    animatorSet.playTogether(fadeInTitle, fadeInMessage1)
    animatorSet.interpolator = AccelerateDecelerateInterpolator()
    animatorSet.startDelay = startDelay
    return animatorSet
}

/**
 * Lists the channels in the order alpha, red, blue, green, one per line, each from 0 to 255.
 */
fun Int.toColorString(): String {
    return "Colors\nalpha:" + Color.alpha(this) +
            "\nred:" + Color.red(this) +
            "\nblue:" + Color.blue(this) +
            "\ngreen:" + Color.green(this) + "\n"
}
