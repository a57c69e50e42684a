/*
 * Per-frame listener that blends a span's color from startColor to endColor by the animator's
 * fraction, sets it on whatever string the shared Ref holds right then, and pushes that string
 * into sampleText.
 */
package app.adapt.flow

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.jalsalix.adapt.ui.GoogleVoicePromptActivity
import kotlin.jvm.internal.Ref

class TextColorAnimator(
    private val evaluator: ArgbEvaluator,
    private val startColor: Int,
    private val endColor: Int,
    private val spannable: Ref.ObjectRef<SpannableString>,
    private val spanStart: Int,
    private val spanEnd: Int,
    private val activity: GoogleVoicePromptActivity
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // A fraction of 0.5 puts each ARGB channel halfway between the two colors.
        val color = evaluator.evaluate(animation.animatedFraction, startColor, endColor) as Int
        spannable.element.setSpan(ForegroundColorSpan(color), spanStart, spanEnd, 18)
        activity.binding.sampleText.text = spannable.element
    }
}
