/*
 * Shows the screen for a completed firmware update: it inflates the layout, logs breadcrumbs that
 * include the elapsed update time, and plays the checkmark animation only up to its halfway point.
 * onAttach runs before onCreateView and requires the host to implement FragmentTransitionListener,
 * otherwise it throws. The "Got it" button logs a breadcrumb and hands off to AdaptRestartActivity
 * to end the Bluetooth connection and restart the app.
 */
package com.jalsalix.adapt.ui.settings

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.AdaptRestartActivity
import com.jalsalix.adapt.util.FirmwareUpdateUtil

/**
 * This is the fragment which is shown when a software update has completed successfully.
 */
class FirmwareUpdateCompleteFragment : Fragment() {

    companion object {
        private const val BREADCRUMB_GOT_IT = "Pressed: Got It : OTA_STATS"
        private const val UPDATE_FULLY_COMPLETE = "Update Fully Complete : OTA_STATS"

        /**
         * Takes no arguments, so the fragment needs no saved state to be recreated.
         */
        fun newFragment(): Fragment {
            return FirmwareUpdateCompleteFragment()
        }
    }

    private var listener: FirmwareUpdateAvailableFragment.FragmentTransitionListener? = null
    private var checkmarkIcon: LottieAnimationView? = null
    private var checkAnimatorUpdateListener: ValueAnimator.AnimatorUpdateListener? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Fails fast with IllegalStateException when the host context does not implement the
        // listener interface, so a wrongly hosted fragment stops at attach time.
        listener = if (context is FirmwareUpdateAvailableFragment.FragmentTransitionListener) {
            context
        } else {
            throw IllegalStateException("Activity must implement " + FirmwareUpdateAvailableFragment.FragmentTransitionListener::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.fragment_software_update_complete, container, false)

        // Hide the children of the fragment's current view.
        val v: ViewGroup? = this.view as? ViewGroup
        v?.let {
            for (index in 0 until it.childCount) {
                val child = v.getChildAt(index)
                child.alpha = 0.0f
            }
        }

        // A start time of -1 means none was recorded, and then no duration is added. Otherwise the
        // elapsed milliseconds are divided by 1000 using integer division, so 125400 ms is logged
        // as " 125 s".
        NikeLogger.breadCrumb("Firmware Performance Update Complete!" + if (FirmwareUpdateUtil.startUpdateTime != -1L) (" " + (System.currentTimeMillis() - FirmwareUpdateUtil.startUpdateTime) / 1000 + " s") else "")
        NikeLogger.breadCrumb(UPDATE_FULLY_COMPLETE)
        checkmarkIcon = view.findViewById(R.id.lottieCheckmark)

        // Pauses the checkmark animation once it is half done
        checkAnimatorUpdateListener = ValueAnimator.AnimatorUpdateListener { animator ->
            if (animator.animatedFraction >= 0.5f) {
                // The listener removes itself after pausing, so the check runs no further and does
                // not pause the animation again.
                checkmarkIcon?.pauseAnimation()
                checkmarkIcon?.removeUpdateListener(checkAnimatorUpdateListener)
            }
        }
        // The listener is registered before playAnimation so it sees the very first frames.
        checkmarkIcon?.addAnimatorUpdateListener(checkAnimatorUpdateListener)
        checkmarkIcon?.playAnimation()

        val gotItButton = view.findViewById<Button>(R.id.btn_got_it)

        gotItButton.setOnClickListener {
            NikeLogger.breadCrumb(BREADCRUMB_GOT_IT)

            // Disconnect from the shoes and restart the app.
            AdaptRestartActivity.terminateBluetoothConnectionAndRestartApp(false, 3000L)
        }

        return view
    }
}
