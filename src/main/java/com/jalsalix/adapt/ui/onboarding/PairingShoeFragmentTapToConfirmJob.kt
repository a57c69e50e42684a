/*
 * Switches the pairing screen to its tap-to-confirm state. It resumes the connection icon, stops
 * the rings from repeating and vibrates. It then fades in the headline text from
 * updateTapToConfirmUi and lays a lights image over the shoe. After a short pause it pulses the
 * overlay's alpha without end. The overlay and its animator are kept on the fragment as lights and
 * pulsingAnimator, so they outlive this coroutine.
 */
package com.jalsalix.adapt.ui.onboarding

import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.helper.simpleTextFadeSwitch
import com.jalsalix.adapt.ui.ktx.vibrate
import com.squareup.picasso.Picasso
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun PairingShoeFragment.tapToConfirmJob() = lifecycleScope.launch {
    connectionIcon?.resumeAnimation()

    // A repeatCount of 0 lets the current play finish without any further repeats.
    requireView().findViewById<LottieAnimationView>(R.id.rings)?.repeatCount = 0

    activity?.vibrate(200L)

    val (title, message) = updateTapToConfirmUi()

    requireView()
        .findViewById<TextView>(R.id.messaging_headline_title)
        .simpleTextFadeSwitch(title)
    requireView()
        .findViewById<TextView>(R.id.messaging_headline_message_1)
        .simpleTextFadeSwitch(message)

    val frame = requireView().findViewById<ConstraintLayout>(R.id.parent_frame)
    val shoe = requireView().findViewById<ImageView>(R.id.scan_shoe)

    lights = LayoutInflater.from(activity).inflate(
        R.layout.item_bigfoot_connect_shoe_left_light,
        frame,
        false
    ) as ImageView

    // The left-shoe lights layout is mirrored horizontally for the right foot.
    if (scannedDevice?.isRightFoot == true) {
        lights?.scaleX = -1F
    }

    lights?.layoutParams = LinearLayout.LayoutParams(
        shoe.width,
        shoe.height
    )

    frame.addView(lights)

    lights?.x = shoe.x
    lights?.y = shoe.y

    Picasso.get().load(R.drawable.lights_flash).fit().into(lights)

    frame.invalidate()

    withContext(Dispatchers.Default) { delay(200L) }

    // The listener uses animatedFraction and ignores these values, so with REVERSE the alpha runs
    // from 0 to 1 and back over 1300 ms each way.
    pulsingAnimator = ValueAnimator.ofFloat(0F, 0.8F, 0.8F).apply {
        duration = 1300L
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        interpolator = DecelerateInterpolator()
        addUpdateListener { animation -> lights?.alpha = animation.animatedFraction }
    }

    pulsingAnimator?.start()
}
