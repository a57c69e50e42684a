package com.jalsalix.adapt.ui.onboarding

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.getString as getResourceString
import com.jalsalix.adapt.ui.helper.simpleFade
import com.jalsalix.adapt.ui.helper.simpleTextFadeSwitch
import com.jalsalix.adapt.ui.ktx.vibrate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs in the view lifecycle's scope, so it is cancelled when the fragment's view is destroyed; every requireView()
 * call assumes the view still exists when it resumes.
 */
fun PairingShoeFragment.connectingJob() = viewLifecycleOwner.lifecycleScope.launch {
    activity?.vibrate(50L)
    requireView()
        .findViewById<TextView>(R.id.messaging_headline_title)
        .simpleTextFadeSwitch(getResourceString(R.string.adapt_connecting_title))
    requireView()
        .findViewById<TextView>(R.id.messaging_headline_message_1)
        .simpleTextFadeSwitch(getResourceString(R.string.adapt_device_connected_wait_body))
    requireView()
        .findViewById<ImageView>(R.id.scan_shoe)
        .simpleFade()

    // The two delays add up to 1.4 s between the text switch and the shoe fade-out.
    withContext(context = Dispatchers.Default) {
        delay(400L)
        delay(1000L)
    }

    // ScanShoeAnimationListener is notified when the shoe finishes fading to alpha 0.
    requireView()
        .findViewById<ImageView>(R.id.scan_shoe)
        .animate()
        .alpha(0.0f)
        .setListener(ScanShoeAnimationListener(fragment = this@connectingJob))
        .start()
}
