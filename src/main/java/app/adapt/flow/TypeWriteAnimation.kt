/*
 * Reveals the sample speech text word by word on the main thread, then slides the unlace icon
 * down. Spaces and double quotes mark word boundaries. For each adjacent pair of boundaries, the
 * shared Ref gets a new prefix string and a fresh animator fades that segment, with starts 300 ms
 * apart. Afterwards the lacing view becomes visible, and UnlaceAnimatorListener starts its
 * animation once the icon finishes moving.
 */
package app.adapt.flow

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.text.SpannableString
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppHelpers
import androidx.core.content.ContextCompat
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.GoogleVoicePromptActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun typeWriteAnimation(activity: GoogleVoicePromptActivity) {
    withContext(Dispatchers.Main) {
        val sampleInputSpeech = activity.getString(R.string.google_voice_sample_input)
        val spannable = Ref.ObjectRef<SpannableString>()
        val black0 =
            ContextCompat.getColor(activity, R.color.black_alpha_0)
        val black1 =
            ContextCompat.getColor(activity, R.color.black_alpha_1)
        val spaces = mutableListOf<Int>()
        for (i in 0 until sampleInputSpeech.length) if (sampleInputSpeech[i] == ' ' || sampleInputSpeech[i] == '"') spaces.add(i)
        // Fade in the sample text word by word
        var i = 1
        // With fewer than two boundaries the loop is skipped and sampleText is never set here.
        while (i < spaces.size) {
            val start = spaces[i - 1]
            val end = spaces[i]
            val iValueAnimator: ValueAnimator = ValueAnimator.ofInt(spaces.size - 1)
            // Durations shrink by 50 ms per word: i = 1 gives 500 ms, i = 2 gives 450 ms.
            iValueAnimator.duration = (600 - (i + 1) * 50).toLong()
            iValueAnimator.interpolator = LinearInterpolator()
            val evaluator = ArgbEvaluator()
            // Replacing the Ref's string makes animators from earlier words that are still running
            // paint onto this longer prefix.
            spannable.element = SpannableString(sampleInputSpeech.subSequence(0, end + 1))
            iValueAnimator.addUpdateListener(TextColorAnimator(evaluator, black0, black1, spannable, start, end, activity))
            iValueAnimator.start()
            kotlinx.coroutines.delay(300)
            ++i
        }
        activity.binding.lacingView.alpha = 1.0f
        val time = 400
        activity.binding.unlaceIcon.animate()
            .setInterpolator(DecelerateInterpolator())
            .setDuration(time.toLong())
            .translationY(AppHelpers.dpToPx(40.0f))
            .setListener(UnlaceAnimatorListener(activity))
            .start()
    }
}
