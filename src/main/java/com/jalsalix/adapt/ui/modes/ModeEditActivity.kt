package com.jalsalix.adapt.ui.modes

import android.app.Activity
import locator.requesterFactory
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.viewbinding.ViewBindings
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.mode.listeners.ModeEditNoDeviceAction
import app.mode.listeners.ModeEditNoOpAction
import app.modes.ModeEditAdapter
import app.adapt.request.ErrorDisplayActivity
import app.ui.binding.FramedRecyclerBinding
import connecting.ConnectingFragmentHandler
import connecting.ConnectionErrorDialog
import connecting.ConnectionStateHandler
import app.adapt.kit.NordaNorDeviceMode
import app.adapt.kit.PairedDevices
import resources.StringResources
import app.logging.Logger3
import androidx.core.view.ViewCompat

import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.DeviceControllerResult
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.SnapshotListUpdated
import com.jalsalix.adapt.adk.StopAnimationNotificationResult
import com.jalsalix.adapt.adk.block

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.ArrayList

class ModeEditActivity : ErrorDisplayActivity() {

    companion object {
        const val DEFAULT_ID = 0
    }

    /**
     * Dismissing the connection error dialog leaves this screen through onBackPressed.
     */
    override val errorDisplays = arrayListOf<ConnectionStateHandler>(
        ConnectionErrorDialog(this, {
            onBackPressed()
        }),
        ConnectingFragmentHandler(R.id.activity_edit_mode, this)

    )

    /**
     * Assigned only after all five view lookups in onCreate succeed.
     */
    lateinit var binding: FramedRecyclerBinding

    // Dependencies
    lateinit var adaptRequester: IAdaptRequester
    /**
     * Created with the same eventUuid as adaptRequester, so both handlers below can use
     * result.block(eventUuid) to filter their events.
     */
    lateinit var deviceController: IDeviceController

    lateinit var modeEditAdapter: ModeEditAdapter
    /**
     * Reading this before a ConnectedAndAuthenticatedToPair or SnapshotListUpdated event has set
     * it throws UninitializedPropertyAccessException.
     */
    lateinit var nordaNorPairedDevices: PairedDevices

    var selectedModes: List<NordaNorDeviceMode> = listOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView: View = layoutInflater.inflate(R.layout.activity_edit_mode, null, false)
        val rootLayout = rootView as FrameLayout
        // Bind the layout's views, failing on the first one that is missing
        var missingId = R.id.activity_edit_mode_done
        // Views are checked in a fixed order: done text, done container, recycler, message, title.
        // missingId always names the view being checked, so the exception reports the first one
        // absent. For example, a missing recycler ends with missingId set to
        // activity_mode_edit_recycle_view. The message view is only checked and is not kept in the
        // binding.
        if (ViewBindings.findChildViewById(rootView, R.id.activity_edit_mode_done) as TextView? != null) {
            missingId = R.id.activity_edit_mode_done_container
            val doneContainer = ViewBindings.findChildViewById(rootView, R.id.activity_edit_mode_done_container) as FrameLayout?
            if (doneContainer != null) {
                missingId = R.id.activity_mode_edit_recycle_view
                val recyclerView = ViewBindings.findChildViewById(rootView, R.id.activity_mode_edit_recycle_view) as RecyclerView?
                if (recyclerView != null) {
                    missingId = R.id.messaging_headline_message_1_edit
                    if (ViewBindings.findChildViewById(rootView, R.id.messaging_headline_message_1_edit) as TextView? != null) {
                        missingId = R.id.messaging_headline_title_edit
                        val titleView = ViewBindings.findChildViewById(rootView, R.id.messaging_headline_title_edit) as TextView?
                        if (titleView != null) {
                            binding =
                                FramedRecyclerBinding(rootLayout, rootLayout, doneContainer, recyclerView, titleView)
                            setContentView(binding.root)
                            binding.activityEditMode.clearAnimation()

                            adaptRequester = requesterFactory().createDefaultRequester(
                                this,
                                eventUuid,
                                ModeEditNoOpAction,
                                ModeEditNoDeviceAction(this)
                            )
                            deviceController =
                                requesterFactory().createDeviceController(this, eventUuid)


                            modeEditAdapter =
                                ModeEditAdapter(this)


                            binding.recyclerView.layoutManager =
                                NonScrollableLayoutManager(this)
                            binding.recyclerView.adapter = modeEditAdapter

                            // Tapping this frame is the only call to saveModes from the UI.
                            binding.thirdFrame.setOnClickListener { saveModes() }

                            ViewCompat.setAccessibilityHeading(binding.textView, true)
                            return
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    fun saveModes() {
        Logger3.instance.logBreadcrumb("Pressed: Mode Edit Save")
        // Example: selectedModes [A] and adapter modes [C, B] give [A, C with displayOrder 0, B
        // with displayOrder 1]. A keeps its own displayOrder, so it may share a value with C.
        val nordaNorDeviceModes = ArrayList<NordaNorDeviceMode>()
        selectedModes.forEach { nordaNorDeviceModes.add(it) }
        modeEditAdapter.modes?.forEachIndexed { index, it ->
            nordaNorDeviceModes.add(it.copy(displayOrder = index))
        }
        // Used only as a check that the adapter holds a list.
        val defaultModes = modeEditAdapter.modes?.filterNotNull()



        // The copy is made only when the adapter holds a list. If it holds none, nothing is sent to
        // updatePair and null is put in the result.
        val modifiedPairedDevice =  defaultModes?.let {
            nordaNorPairedDevices.copy(snapshots = nordaNorDeviceModes)
        }

        modifiedPairedDevice?.let { deviceController.updatePair(it) }
        val intent = Intent()
        // The caller receives the updated PairedDevices, or a null extra when the adapter held no
        // list.
        intent.putExtra("PARAM_MODE_UPDATED", modifiedPairedDevice)
        setResult(Activity.RESULT_OK, intent)

        // The result must be set before this call so that it reaches the caller.
        onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            // Uses the same extra key as saveModes. Unlike the connection handler, this path does
            // not sort by displayOrder and does not change selectedModes or nordaNorPairedDevices.
            val modesPairedDevice = data?.getParcelableExtra("PARAM_MODE_UPDATED") as PairedDevices?
            modesPairedDevice?.let {
                modeEditAdapter.modes = (
                    it.snapshots.filterNot { nordaNorDeviceMode -> nordaNorDeviceMode.autoGenerated }
                        as MutableList<NordaNorDeviceMode>
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
        // Blocked results return before super, so the base class's error displays never see them.
        if (result.block(eventUuid)) {
            return
        }
        super.onAdaptDeviceConnectionActionResult(result)
        if (result is ConnectedAndAuthenticatedToPair) {
            // A result with a null device leaves the current list and state unchanged.
            result.device?.let {
                deviceController.subscribe(it)
                nordaNorPairedDevices = it
                val allModes = nordaNorPairedDevices.snapshots
                selectedModes = allModes.filter { it.autoGenerated }
                modeEditAdapter.modes = (
                    allModes.sortedWith(DisplayOrderComparator()).filterNot { it.autoGenerated }
                        as MutableList<NordaNorDeviceMode>
                )
            }
        }
    }

    class DisplayOrderComparator : Comparator<NordaNorDeviceMode> {
        override fun compare(mode1: NordaNorDeviceMode, mode2: NordaNorDeviceMode): Int {
            // Orders modes by ascending displayOrder. Comparing 2 with 0 gives a positive value,
            // so the mode with 0 comes first.
            return compareValues(mode1.displayOrder, mode2.displayOrder)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceControllerActionResult(result: DeviceControllerResult) {
        if (result.block(eventUuid)) {
            return
        }

        if (result is SnapshotListUpdated) {
            nordaNorPairedDevices = result.device
            val allModes = nordaNorPairedDevices.snapshots

            selectedModes = allModes.filter { it.autoGenerated }
            // Unlike the connection handler, this list is not sorted and keeps the device's
            // snapshot order.
            modeEditAdapter.modes = (allModes.filter { !it.autoGenerated } as MutableList<NordaNorDeviceMode>)
            if (modeEditAdapter.modes.isNullOrEmpty()) {
                saveModes()
            }
            return
        }

        if(result is StopAnimationNotificationResult){
            binding.root.clearAnimation()
        }
    }

    /**
     * Turning off vertical scrolling stops the RecyclerView from scrolling vertically by itself.
     */
    class NonScrollableLayoutManager(context: Context) : LinearLayoutManager(context) {
        override fun canScrollVertically(): Boolean {
            return false
        }
    }
}
