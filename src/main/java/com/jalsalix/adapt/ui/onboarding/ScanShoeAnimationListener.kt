package com.jalsalix.adapt.ui.onboarding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.ImageView
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.helper.simpleFade

// swap the scan animation for a cropped side view of the shoe
class ScanShoeAnimationListener(private val fragment: PairingShoeFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationStart(animation)
        val scanShoe = fragment.requireView().findViewById<ImageView>(R.id.scan_shoe)
        scanShoe?.apply {
            // Drops any listener left on the view's property animator before the fade below
            // starts.
            animate().setListener(null)
            // Mirrors only from the default scale, so any other scale is left alone.
            if (scaleX == 1f) {
                fragment.scannedDevice?.apply {
                    if (isRightFoot) {
                        scaleX = -1f // mirror the image if it's for the right foot
                    }
                }
            }
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageResource(R.drawable.ic_earl_bb_side_view_cropped)
            simpleFade(fadeIn = true)
        }
    }
}
