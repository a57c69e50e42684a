/*
 * Shows the colorways available for the shoe type found from the "selected_color_way" intent extra
 * and preselects the entry whose style code matches that extra. onCreate builds the list from the
 * colorwayV1 settings of InMemoryCache.manifest, sorts it and hands it with selectedIndex to
 * ColorWayAdapter. A ConnectedAndAuthenticatedToPair event supplies the paired device, which is
 * kept in nordaNorPairedDevices. On back, the colorway code at selectedIndex is written to that
 * device through deviceController.updatePair and returned as the activity result, so onCreate must
 * have run before either handler touches the lateinit fields.
 */
package com.jalsalix.adapt.ui.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapt.request.ErrorDisplayActivity
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.adk.block
import com.jalsalix.adapt.analytics.TrackManager
import resources.StringResources
import databinding.ColorWayBinding
import app.ui.binding.ToolbarBinding
import app.device.firmware.ShoeHelper
import app.device.firmware.ShoeType
import app.device.firmware.SupportedColorwayComparator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.adapt.kit.PairedDevices
import app.firmwareupdate.ColorWayAdapter
import app.firmwareupdate.ColorWayNoDeviceLogger
import app.firmwareupdate.NoOpAction
import locator.requesterFactory

class ColorWayActivity : ErrorDisplayActivity() {
    private lateinit var adaptRequester: IAdaptRequester
    private lateinit var binding: ColorWayBinding
    private lateinit var supportedColorWayList: List<ShoeHelper.SupportedColorway>
    private lateinit var deviceController: IDeviceController
    private lateinit var nordaNorPairedDevices: PairedDevices
    var selectedIndex: Int = -1

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
        // When block(eventUuid) returns true, the event is dropped here and the superclass handler
        // is not called either.
        val adaptRequesterEventResponderKt = result.block(eventUuid)
        if (adaptRequesterEventResponderKt) {
            return
        }
        super.onAdaptDeviceConnectionActionResult(result)
        when (result) {
            is ConnectedAndAuthenticatedToPair -> {
                val device = result.device
                if (device != null) {
                    // Subscribing and storing the device is what initializes
                    // nordaNorPairedDevices, which onBackPressed checks; a later connection
                    // replaces the earlier device.
                    deviceController.subscribe(device)
                    nordaNorPairedDevices = device
                }
            }
            else -> {}
        }
    }

    override fun onBackPressed() {
        var newColorway = ""
        if (selectedIndex != -1) {
            newColorway = supportedColorWayList[selectedIndex].colorwayCode
        }
        // All conditions are needed: nothing is written when no entry matched, when no device
        // has been paired yet, or when the matched colorway already equals the stored one.
        if (selectedIndex != -1 && ::nordaNorPairedDevices.isInitialized && nordaNorPairedDevices.colorway != newColorway) {
            // The copied device carries the new code, is stored through updatePair, is tracked,
            // and is put under "PARAM_MODE_UPDATED" in the result intent.
            nordaNorPairedDevices = nordaNorPairedDevices.copy(colorway = newColorway)
            deviceController.updatePair(nordaNorPairedDevices)
            TrackManager.multipairColorWayColorSelected(newColorway)
            // The result is set before super.onBackPressed(), which by default finishes the
            // activity, so the caller receives it.
            setResult(Activity.RESULT_OK, Intent().putExtra("PARAM_MODE_UPDATED", nordaNorPairedDevices))
        }
        super.onBackPressed()
        // The transition is applied after the back handling so that it animates the closing
        // screen.
        overridePendingTransition(R.anim.enter_bottom_parallax_left_to_right, R.anim.exit_top_left_to_right)
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val view = layoutInflater.inflate(R.layout.color_way_activity, null, false)
        // missingId follows the check in progress, so the exception at the end names whichever
        // required view was absent.
        var missingId = R.id.color_way_activity_recycle_view
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.color_way_activity_recycle_view)
        if (recyclerView != null) {
            missingId = R.id.view_toolbar
            val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.view_toolbar)
            if (toolbarView != null) {
                ToolbarBinding.bind(toolbarView)
                val layout = view as ConstraintLayout
                binding = ColorWayBinding(layout, recyclerView)
                setContentView(layout)
                val string = StringResources.getString(R.string.adapt_dorsano_shoecolor_headline)
                // The support action bar is the toolbar inside the included toolbar view.
                setSupportActionBar(findViewById<View>(R.id.bgf_toolbar) as Toolbar)
                val supportActionBar = this.supportActionBar
                if (supportActionBar != null) {
                    supportActionBar.title = string
                    supportActionBar.setDisplayHomeAsUpEnabled(true)
                }
                // Both objects get this activity's eventUuid, the same value that block() is
                // checked against when connection events arrive.
                adaptRequester = requesterFactory().createDefaultRequester(this, eventUuid, NoOpAction, ColorWayNoDeviceLogger(this))
                deviceController = requesterFactory().createDeviceController(this, eventUuid)
                // This is null when the extra is absent.
                val selected_color_way: String? = this.intent.extras?.getString("selected_color_way")

                val supportedColorways = ArrayList<ShoeHelper.SupportedColorway>()
                // colorwayList aliases the mutable list, so entries added below appear in it; only
                // the else branch swaps in an empty list. A missing manifest or colorwayV1 section
                // also leaves the list empty.
                var colorwayList: List<ShoeHelper.SupportedColorway> = supportedColorways
                val shoeType = ShoeHelper.findShoeType(selected_color_way)
                val shoeIdentifier = ShoeHelper.shoeIdentifier(shoeType)
                if (shoeIdentifier != null) {
                    val colorwayV1 = InMemoryCache.manifest?.configuration?.settings?.colorwayV1
                    if (colorwayV1 != null) {
                        // Both Jordan shoe types list the colorways of either Jordan identifier
                        val matching = colorwayV1.colorways.filter { colorway ->
                            if (shoeType == ShoeType.JORDAN || shoeType == ShoeType.JORDAN_2) {
                                colorway.shoeIdentifier == ShoeHelper.shoeIdentifier(ShoeType.JORDAN) ||
                                    colorway.shoeIdentifier == ShoeHelper.shoeIdentifier(ShoeType.JORDAN_2)
                            } else {
                                colorway.shoeIdentifier == shoeIdentifier
                            }
                        }
                        for (colorway in matching) {
                            // Entries without a style code are skipped. For shoeIdentifier "X" and
                            // styleCodes ["A1", "B2"], the code becomes "X-A1".
                            val styleCode = colorway.styleCodes.firstOrNull()
                            if (styleCode != null) {
                                supportedColorways.add(
                                    ShoeHelper.SupportedColorway(
                                        colorway.colorName,
                                        "${colorway.shoeIdentifier}-$styleCode",
                                        colorway.identifier
                                    )
                                )
                            }
                        }
                    }
                    if (supportedColorways.size > 1) {
                        supportedColorways.sortWith(SupportedColorwayComparator())
                    }
                } else {
                    colorwayList = emptyList()
                }
                supportedColorWayList = colorwayList

                // Linear search for the first entry whose colorway shares its first style code
                // with the selected colorway. In a three-entry list that matches at the second
                // entry, index ends at 1; with no match or an empty list, it becomes -1.
                val iterator = colorwayList.iterator()
                var index = 0
                while (true) {
                    if (!iterator.hasNext()) {
                        index = -1
                        break
                    }
                    val next = iterator.next()
                    val findColorway = ShoeHelper.findColorway(next.colorwayCode)
                    val findColorway2 = ShoeHelper.findColorway(selected_color_way)
                    var sameStyle: Boolean
                    // only the first style code of the entry is compared
                    if (findColorway != null && findColorway2 != null) {
                        val it1: Iterator<String> = findColorway.styleCodes.iterator()
                        sameStyle = it1.hasNext() &&
                            findColorway2.styleCodes.contains(
                                it1.next()
                            )
                    } else {
                        sameStyle = false
                    }
                    if (sameStyle) {
                        break
                    }
                    index++
                }
                // onBackPressed reads this value; -1 means nothing is written there.
                selectedIndex = index
                binding.colorWayActivityRecycleView.layoutManager =
                    LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                binding.colorWayActivityRecycleView.adapter =
                    ColorWayAdapter(
                        this,
                        supportedColorWayList,
                        selectedIndex
                    )
                return
            }
        }
        // Reached when either required view is missing from the inflated layout.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // This item runs onBackPressed, so the colorway write happens; the superclass result is
        // still returned.
        if (item.itemId == 16908332) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
