/*
 * Hosts MessagingCenterFragment for a single message type passed in the launching intent, keeping
 * that type across recreation through the saved state bundle. CTA results and updates from the
 * fragment are forwarded through sendCta, and leaving via back plays a fade animation.
 */
package com.jalsalix.adapt.ui.messaging

import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.widget.FrameLayout
import app.ui.binding.FrameHolderBinding
import com.jalsalix.adapt.R
import cta.sendCta
import androidx.appcompat.app.AppCompatActivity
import listeners.ResultListener
import app.messaging.MessagingCenterFragment
import app.bigfoot.notification.BatteryNotification as BigfootMessageType
import app.bigfoot.notification.CtaAction
import java.util.Objects

private const val PARAM_MESSAGE_TYPE = "PARAM_MESSAGE_TYPE"

class MessagingCenterActivity : AppCompatActivity(), ResultListener {

    lateinit var messageType: BigfootMessageType
    lateinit var binding: FrameHolderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val rootView = layoutInflater.inflate(R.layout.activity_messaging_center, null, false)
        Objects.requireNonNull(rootView, "rootView")
        val frameLayout = rootView as FrameLayout
        binding = FrameHolderBinding(frameLayout, frameLayout)
        setContentView(frameLayout)

        // On a fresh start the type comes from the intent and the fragment is added once; after
        // recreation it comes from the saved bundle and the fragment manager restores the existing
        // fragment, so no second one is added.
        val messageType = savedInstanceState?.let {
            it.getParcelable<Parcelable>(PARAM_MESSAGE_TYPE) as BigfootMessageType
        } ?: run {
            // The !! throws if the intent carries no message type under PARAM_MESSAGE_TYPE.
            intent.getParcelableExtra<BigfootMessageType?>(PARAM_MESSAGE_TYPE)!!.also {
                val fragment = MessagingCenterFragment()
                fragment.arguments = Bundle().apply {
                    // The fragment reads the type under its own key, not the activity's.
                    putParcelable("PARAM_BIGFOOT_MESSAGE_TYPE", it)
                }
                supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.messaging_center_container,
                        fragment
                    )
                    .commit()
            }
        }

        this.messageType = messageType
        binding.frameLayout.setBackgroundColor(Color.WHITE)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(PARAM_MESSAGE_TYPE, messageType)
    }

    override fun onResult(callbackAction: CtaAction) {
        this.sendCta(callbackAction)
    }

    override fun onUpdate(ctaAction: CtaAction) {
        this.sendCta(ctaAction)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }
}
