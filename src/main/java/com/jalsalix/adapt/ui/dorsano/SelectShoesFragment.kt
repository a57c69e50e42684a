/*
 * A fragment that shows one chosen shoe pair with two buttons. The primary button saves that pair
 * as the default through BigfootPairPresenter, and a successful update moves the host to the
 * CONNECTING screen through the event-bus subscriber. The secondary button confirms in a dialog,
 * requests deletion, opens Bluetooth settings and finishes the activity. The selected pair comes
 * in through newFragment's arguments and is written back in onSaveInstanceState. Per-shoe
 * responders keep asking to connect while a shoe reports NOT_INITIATED or DISCONNECTED, and
 * request the CONNECTED screen once it is authenticated.
 */
package com.jalsalix.adapt.ui.dorsano

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.forEach
import androidx.fragment.app.Fragment
import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.R
import com.jalsalix.adapt.marshaller.EitherBigfootEventResponder
import com.jalsalix.adapt.presenter.device.BigfootPairActionResult
import com.jalsalix.adapt.presenter.device.BigfootPairPresenter
import com.jalsalix.adapt.presenter.device.DeleteBigfootPairActionRequest
import com.jalsalix.adapt.presenter.device.SuccessfulDeletedPairActionResult
import com.jalsalix.adapt.presenter.device.SuccessfulUpdatedPairActionResult
import com.jalsalix.adapt.presenter.device.UpdateBigfootPairActionRequest
import com.jalsalix.adapt.ui.getColor
import com.jalsalix.adapt.ui.insertString
import com.jalsalix.adapt.ui.base.ConnectRequest
import com.jalsalix.adapt.ui.base.DefaultPairFragment
import com.jalsalix.adapt.ui.base.RequestType
import com.jalsalix.adapt.ui.view.SecondaryButton
import com.jalsalix.adapt.util.ShowDialogUtil
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices
import com.jalsalix.innovation.android.bigfoot.ble.preferences.BigfootPairedDevicesPreferenceHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelectShoesFragment : DefaultPairFragment() {
    private var leftConnected = false
    private var rightConnected = false
    /**
     * Read in onCreateView, from the saved state if there is one and otherwise from the arguments;
     * null when neither bundle holds it.
     */
    private var selectedPair: BigfootPairedDevices? = null
    private var defaultPair: BigfootPairedDevices? = null
    private lateinit var listener: FragmentTransitionListener
    private lateinit var bigfootPairPresenter: BigfootPairPresenter
    /**
     * Built in onCreateView, one per shoe, each tied to that shoe's device UUID.
     */
    private var leftShoeResponder: EitherBigfootEventResponder? = null
    private var rightShoeResponder: EitherBigfootEventResponder? = null
    override fun startedAndDevicesGettingConnectionState() {
    }

    /**
     * When requestType.isLeftShoe is true the responder listens on leftDeviceUUID, otherwise on
     * rightDeviceUUID; the tag suffix is chosen by isRightShoe instead.
     */
    private fun createShoeResponders(requestType: RequestType): EitherBigfootEventResponder {
        val bluetoothDeviceUUID = if (requestType.isLeftShoe) leftDeviceUUID else rightDeviceUUID
        return EitherBigfootEventResponder(
            tag = "Firmware Update: Connection|" + if (requestType.isRightShoe) {
                "RIGHT"
            } else {
                "LEFT"
            },
            eventUUID = bluetoothDeviceUUID,
            bigfootConnectionStateDeviceActionResult = {
                val message = "\uD83E\uDD2C${it.result}"
                NikeLogger.debug(if (requestType.isRightShoe) {
                    "RIGHT"
                } else {
                    "LEFT"
                } + "  ", message)

                when (it.result) {
                    // Both NOT_INITIATED and DISCONNECTED issue another ConnectRequest for this
                    // shoe, so each such report starts a new attempt.
                    BigfootConnectionState.NOT_INITIATED -> {
                        request(requestType, ConnectRequest)
                    }
                    BigfootConnectionState.DISCONNECTED -> {
                        request(requestType, ConnectRequest)
                    }
                    // Each responder calls launchNextFragment on its own, so the first shoe to
                    // authenticate requests the next screen, and a second authenticated shoe
                    // requests it again.
                    BigfootConnectionState.CONNECTED_AND_AUTHENTICATED -> {//mark this shoe as connected and move on
                        if (requestType.isLeftShoe) {
                            leftConnected = true
                        } else {
                            rightConnected = true
                        }
                        launchNextFragment()
                    }
                    else -> {}
                }
            }, bigfootCurrentConnectionStateControllerActionResult = {
                when (it.result) {
                    // The current-state query is handled the same way as pushed state changes, so
                    // a shoe that is already authenticated when queried also advances.
                    BigfootConnectionState.NOT_INITIATED -> {
                        request(requestType, ConnectRequest)
                    }
                    BigfootConnectionState.DISCONNECTED -> {
                        request(requestType, ConnectRequest)
                    }
                    BigfootConnectionState.CONNECTED_AND_AUTHENTICATED -> {//mark this shoe as connected and move on
                        if (requestType.isLeftShoe) {
                            leftConnected = true
                        } else {
                            rightConnected = true
                        }
                        launchNextFragment()
                    }
                    else -> {}
                }
            }
        )
    }

    private fun launchNextFragment() {
        listener.loadNextState(SelectShoesActivity.SelectShoesScreen.CONNECTED)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast if the host activity does not implement the listener; the lateinit listener
        // and presenter must be set here before any click or event uses them.
        listener = (context as? FragmentTransitionListener) ?: throw IllegalStateException("Activity must implement " + FragmentTransitionListener::class.java)
        // eventUUID comes from DefaultPairFragment.
        bigfootPairPresenter = BigfootPairPresenter.create(eventUUID)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Saved state wins over the arguments; Bundle.EMPTY keeps the lookup null-safe when
        // neither exists.
        val savedState = savedInstanceState ?: arguments ?: Bundle.EMPTY
        this.selectedPair = savedState.getParcelable(SELECTED_PAIR)
        // The stored pair flagged as default, or null if none is flagged.
        this.defaultPair = BigfootPairedDevicesPreferenceHelper.getPairedShoes().firstOrNull { it.isDefault }
        this.leftShoeResponder = createShoeResponders(RequestType.LEFT_SHOE)
        this.rightShoeResponder = createShoeResponders(RequestType.RIGHT_SHOE)

        val view = inflater.inflate(R.layout.fragment_selected_shoes_connect, container, false)
        (this.view as? ViewGroup)?.let {
            it.forEach { child ->
                child.alpha = 0f
            }
        }

        // The primary button is forced opaque and visible whatever the layout sets.
        view.findViewById<Button>(R.id.messaging_cta_primary).alpha = 1f
        view.findViewById<Button>(R.id.messaging_cta_primary).visibility = View.VISIBLE

        R.string.adapt_dorsano_connect_cta insertString view.findViewById<Button>(R.id.messaging_cta_primary)
        view.findViewById<Button>(R.id.messaging_cta_primary).setTextColor(R.color.text_color_white.getColor())
        view.findViewById<Button>(R.id.messaging_cta_primary).background = view.resources.getDrawable(R.drawable.background_dark_rounded_button, null)

        R.string.adapt_dorsano_remove_shoes insertString view.findViewById<SecondaryButton>(R.id.messaging_cta_secondary)
        view.findViewById<SecondaryButton>(R.id.messaging_cta_secondary).setTextColor(R.color.text_color_black.getColor())
        // Stores the selected pair as the default; the outcome arrives later in
        // onBigfootPairedDeviceResult.
        view.findViewById<Button>(R.id.messaging_cta_primary).setOnClickListener {
            updatePair(defaultPair, selectedPair)
        }
        view.findViewById<SecondaryButton>(R.id.messaging_cta_secondary).setOnClickListener {
            // The dialog title uses selectedPair?.pairName.toString(), which gives the text "null"
            // when no pair is selected.
            ShowDialogUtil.showRemovePairDialog(
                activity as SelectShoesActivity,
                selectedPair?.pairName.toString(),
                {
                    it.dismiss()
                },
                {
                    // Deletion is requested only when a pair is selected, but the dialog is
                    // dismissed, settings are opened and the activity finishes in every case.
                    selectedPair?.let { withSelectedPair ->
                        bigfootPairPresenter.request(DeleteBigfootPairActionRequest(withSelectedPair))
                    }
                    it.dismiss()
                    // The delete result is not awaited; the activity is finished straight after
                    // starting the settings screen.
                    startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                    requireActivity().finish()
                }
            )
        }
        return view
    }

    private fun updatePair(defaultPair: BigfootPairedDevices?, selectedShoe: BigfootPairedDevices?) {
        // The selected pair is stored as the default with its saved time set to now; the passed
        // defaultPair is not used here.
        selectedShoe?.let {
            bigfootPairPresenter.request(
                UpdateBigfootPairActionRequest(
                    it.copy(
                        isDefault = true,
                        localUpdatedMillis = System.currentTimeMillis()
                    )
                )
            )
        }
    }

    /**
     * Delivered on the main thread, so the screen change happens on the UI thread. Only a
     * successful update leads anywhere; deleted and other results are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBigfootPairedDeviceResult(result: BigfootPairActionResult) {
        when (result) {
            is SuccessfulUpdatedPairActionResult -> {
                listener.loadNextState(SelectShoesActivity.SelectShoesScreen.CONNECTING)
            }
            is SuccessfulDeletedPairActionResult -> {
            }
            else -> {}
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the pair under the same key newFragment uses, so onCreateView reads it back the
        // same way after recreation.
        outState.putParcelable(SELECTED_PAIR, selectedPair)
    }

    companion object {
        const val SELECTED_PAIR = "SELECTED_PAIR"
        /**
         * Passes the selected pair as an argument so it survives the fragment being recreated; a
         * null pair is stored as null.
         */
        fun newFragment(selectedShoe: BigfootPairedDevices?): Fragment {
            return SelectShoesFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(SELECTED_PAIR, selectedShoe)
                }
            }
        }
    }

    /**
     * The host activity must implement this interface; the fragment uses it to ask for the
     * CONNECTING or CONNECTED screen.
     */
    interface FragmentTransitionListener {
        fun loadNextState(state: SelectShoesActivity.SelectShoesScreen)
    }
}
