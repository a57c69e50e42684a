/*
 * Shows a full-screen overlay that blocks touches and tells the user which shoe still needs to
 * connect, with a progress bar. When a container id is given, a blurred image made from it is
 * computed off the main path and faded in; without one, a plain white backdrop appears at once.
 * Per-shoe connection flags are seeded from the in-memory device cache in onViewCreated, then kept
 * current by EventBus results routed to a left and a right responder. Title changes are held back
 * until the backdrop is ready, and then the latest flags are applied.
 */
package com.jalsalix.adapt.ui.error

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.jalsalix.adapt.R
import com.jalsalix.adapt.marshaller.EitherBigfootEventResponder
import com.jalsalix.adapt.presenter.controller.BigfootConnectionStateControllerActionResult
import com.jalsalix.adapt.presenter.controller.BigfootControllerActionResult
import com.jalsalix.adapt.presenter.controller.BigfootCurrentConnectionStateControllerActionResult
import com.jalsalix.adapt.presenter.controller.doWhen
import com.jalsalix.adapt.ui.getString as getStringResource
import com.jalsalix.adapt.ui.base.EventBasedFragment
import com.jalsalix.adapt.ui.base.RequestType
import com.jalsalix.adapt.ui.helper.BlurImageHelper
import com.jalsalix.adapt.ui.helper.simpleTextFadeSwitch
import com.jalsalix.innovation.android.bigfoot.ble.InMemoryBigfootCoreCache
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

const val CONNECTING_FRAGMENT_TAG = "CONNECTING_FRAGMENT_TAG"
/**
 * One key serves both the creation arguments and the saved instance state, so a recreated fragment
 * finds the same container id either way.
 */
private const val PARAM_CONTAINER_ID = "PARAM_CONTAINER_ID"

class ConnectingFragment : EventBasedFragment() {
    @IdRes
    private var containerId = View.NO_ID
    /**
     * Gates updateTitle: it stays false until the backdrop is shown, so flag changes arriving
     * earlier only update the flags and the title catches up when the backdrop finishes.
     */
    private var blurComplete = false
    /**
     * Both flags start false, which selects the message asking for both devices.
     */
    private var leftConnected = false
    private var rightConnected = false

    private val leftResponder = getResponder(RequestType.LEFT_SHOE)
    private val rightResponder = getResponder(RequestType.RIGHT_SHOE)

    /**
     * Only starts the fade switch when the resolved text differs from what is shown, so repeated
     * identical states don't restart the animation.
     */
    internal fun updateTitle() {
        if (blurComplete) {
            val titleString = getStringResource(NotConnected.valueOf(leftConnected, rightConnected).stringRes)
            val current = view?.findViewById<TextView>(R.id.fragment_connecting_title)?.text
            if (current != titleString) {
                view?.findViewById<TextView>(R.id.fragment_connecting_title)?.simpleTextFadeSwitch(titleString)
            }
        }
    }

    /**
     * The request type is bound into both callbacks, so state-change results and current-state
     * results for a shoe update the same flag.
     */
    private fun getResponder(requestType: RequestType): EitherBigfootEventResponder =
            EitherBigfootEventResponder(
                    "ConnectingFragment",
                    null,
                    bigfootConnectionStateDeviceActionResult = { result: BigfootConnectionStateControllerActionResult ->
                        onConnectionState(requestType, result.result)
                    },
                    bigfootCurrentConnectionStateControllerActionResult = { result: BigfootCurrentConnectionStateControllerActionResult ->
                        onConnectionState(requestType, result.result)
                    }
            )

    /**
     * Only NOT_INITIATED and CONNECTED_AND_AUTHENTICATED change a flag; any other state keeps the
     * last known value, but the title is still re-evaluated.
     */
    private fun onConnectionState(requestType: RequestType, result: BigfootConnectionState) {
        when (result) {
            BigfootConnectionState.NOT_INITIATED -> {
                if (requestType.isRightShoe) {
                    rightConnected = false
                } else {
                    leftConnected = false
                }
            }
            BigfootConnectionState.CONNECTED_AND_AUTHENTICATED -> {
                if (requestType.isRightShoe) {
                    rightConnected = true
                } else {
                    leftConnected = true
                }
            }
            else -> Unit
        }
        updateTitle()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBigfootControllerActionResult(bigfootControllerActionResult: BigfootControllerActionResult) {
        // doWhen is given the left and right responders, which update the flag for their own shoe.
        bigfootControllerActionResult.doWhen(leftResponder, rightResponder)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val filter = inflater.inflate(R.layout.fragment_connecting, container, false)

        // Swallow touches so nothing underneath the overlay reacts
        filter.setOnTouchListener { _, _ ->
            true
        }

        // Views start invisible so the blurred path can fade them in; the white path below sets
        // them visible directly.
        filter.findViewById<ImageView>(R.id.fragment_connecting_blur).alpha = 0f
        filter.findViewById<TextView>(R.id.fragment_connecting_title).alpha = 0f
        filter.findViewById<ProgressBar>(R.id.fragment_connecting_progress_bar).alpha = 0f
        filter.findViewById<View>(R.id.fragment_connecting_blur_background).alpha = 0f

        // A non-null saved state wins even if it lacks the key (yielding NO_ID); otherwise the
        // arguments are used, and NO_ID when neither exists.
        containerId = (savedInstanceState?.getInt(PARAM_CONTAINER_ID, View.NO_ID)
                ?: arguments?.getInt(PARAM_CONTAINER_ID, View.NO_ID))?: View.NO_ID

        if (containerId == View.NO_ID) {
            // Without a container there is nothing to blur, so the overlay shows white immediately
            // and the title may update right away; the blur background view stays at alpha 0 here.
            filter.findViewById<ImageView>(R.id.fragment_connecting_blur).setBackgroundColor(Color.WHITE)
            filter.findViewById<TextView>(R.id.fragment_connecting_title).visibility = View.VISIBLE
            filter.findViewById<ProgressBar>(R.id.fragment_connecting_progress_bar).visibility = View.VISIBLE
            filter.findViewById<ImageView>(R.id.fragment_connecting_blur).alpha = 1f
            filter.findViewById<TextView>(R.id.fragment_connecting_title).alpha = 1f
            filter.findViewById<ProgressBar>(R.id.fragment_connecting_progress_bar).alpha = 1f
            blurComplete = true
        } else {
            activity?.also { activity ->
                uiScope.async {
                    filter.findViewById<ImageView>(R.id.fragment_connecting_blur)
                            .setImageBitmap(
                                    withContext(Dispatchers.Default) { BlurImageHelper.blur(containerId, activity) }
                            )
                    filter.findViewById<View>(R.id.fragment_connecting_blur_background).setBackgroundColor(Color.WHITE)
                    filter.findViewById<View>(R.id.fragment_connecting_blur_background).animate().alpha(1f).setDuration(200).start()
                    filter.findViewById<ImageView>(R.id.fragment_connecting_blur).animate().alpha(1f).setDuration(200).start()
                    filter.findViewById<TextView>(R.id.fragment_connecting_title).animate().alpha(1f).setDuration(200).start()
                    filter.findViewById<ProgressBar>(R.id.fragment_connecting_progress_bar).animate().alpha(1f).setDuration(200).start()
                    // Marking completion before updateTitle lets the title reflect any connection
                    // states received while blurring.
                    blurComplete = true
                    updateTitle()
                }
            }
        }

        return filter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Seeds both flags from the cache's last known states, because events sent before this
        // fragment subscribed are not replayed here.
        onConnectionState(RequestType.RIGHT_SHOE, InMemoryBigfootCoreCache.rightDevice.lastKnownConnectionState)
        onConnectionState(RequestType.LEFT_SHOE, InMemoryBigfootCoreCache.leftDevice.lastKnownConnectionState)
        updateTitle()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Persisting the id lets a recreated fragment pick the blurred path again instead of
        // falling back to white.
        outState.putInt(PARAM_CONTAINER_ID, containerId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides the title and progress bar while the view is being torn down.
        view?.findViewById<TextView>(R.id.fragment_connecting_title)?.visibility = View.GONE
        view?.findViewById<ProgressBar>(R.id.fragment_connecting_progress_bar)?.visibility = View.GONE
    }

    private enum class NotConnected(@StringRes val stringRes: Int) {
        BOTH(R.string.adapt_home_view_connect_devices_message),
        LEFT(R.string.adapt_home_view_connect_left_device_message),
        RIGHT(R.string.adapt_home_view_connect_right_device_message);

        companion object {
            /**
             * Example: left true, right false gives RIGHT; false and false gives BOTH. When both
             * are true the else branch also returns BOTH.
             */
            fun valueOf(leftConnected: Boolean, rightConnected: Boolean): NotConnected {
                return when {
                    !leftConnected && !rightConnected -> BOTH
                    !leftConnected -> LEFT
                    !rightConnected -> RIGHT
                    else -> BOTH
                }
            }
        }
    }

    companion object {
        /**
         * The container id goes into the arguments; onCreateView reads it back to decide between
         * the blurred and white backdrop.
         */
        fun newInstance(@IdRes container: Int): Fragment {
            val fragment = ConnectingFragment()
            with(Bundle()) {
                putInt(PARAM_CONTAINER_ID, container)
                fragment.arguments = this
            }
            return fragment
        }
    }
}
